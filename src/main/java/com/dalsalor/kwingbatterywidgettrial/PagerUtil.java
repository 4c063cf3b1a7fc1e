package com.dalsalor.kwingbatterywidgettrial;

/**
 * The main status page's buy dialog listener; it acts as BuyDialogClickListener.
 */
class PagerUtil extends BuyDialogClickListener {
	
	PagerUtil (final MainStatusFragment owner) {
		super(owner);
	}
}
