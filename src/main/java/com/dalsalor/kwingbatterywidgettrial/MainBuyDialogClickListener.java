/*
 * Narrows the owner to MainStatusFragment. Item handling and the store links come unchanged from
 * the parent.
 */
package com.dalsalor.kwingbatterywidgettrial;

/**
 * The main status page's buy dialog listener; it acts as BuyDialogClickListener.
 */
class MainBuyDialogClickListener extends BuyDialogClickListener {
	
	MainBuyDialogClickListener (final MainStatusFragment owner) {
		super(owner);
	}
}
