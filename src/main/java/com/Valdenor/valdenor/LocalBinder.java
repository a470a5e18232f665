/*
 * Binder handed to bound clients so they can reach the BluetoothLeService instance it wraps.
 */
package com.Valdenor.valdenor;

import android.os.Binder;

public class LocalBinder extends Binder {
	
	final BluetoothLeService service;
	
	public LocalBinder(BluetoothLeService service) {
		this.service = service;
	}

    BluetoothLeService getService() {
        return service;
    }
}
