/*
 * Either delivers a chosen Address or reports cancellation through onCancel.
 */
package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.Address;

public interface ResponseAddressListener {
	public void onResultAddress(Address address);
	public void onCancel();
}
