/*
 * Static table mapping Bluetooth GATT UUID strings to readable names, filled once when the class
 * loads. It also holds two public UUID constants.
 */
package com.Valdenor.valdenor;

import java.util.HashMap;

public class BleUuids {	
	// UUID -> readable name
	private static HashMap<String, String> attributeNames = new HashMap<String, String>(); 
	/**
	 * The Bluetooth base-UUID form of the 16-bit Heart Rate Measurement characteristic 0x2A37.
	 */
	public static String heartRateMeasurementUuid =                 "00002a37-0000-1000-8000-00805f9b34fb";
	/**
	 * The base-UUID form of 0x2902, the Client Characteristic Configuration descriptor that turns
	 * notifications on or off.
	 */
	public static String clientConfigUuid =                         "00002902-0000-1000-8000-00805f9b34fb";
	static
  	{
  		attributeNames.put("00001800-0000-1000-8000-00805f9b34fb", "Service GAP (1800)");    //GAP Service  
      	attributeNames.put("00001801-0000-1000-8000-00805f9b34fb", "Service GATT (1801)");    //GATT Service  
      	attributeNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service (180A)");    //Device Information Service (DIS)
     	attributeNames.put("00001803-0000-1000-8000-00805f9b34fb", "Service LINK LOSS user Read/write (1803)");    //Link Loss Service (LLS)
     	attributeNames.put("00001802-0000-1000-8000-00805f9b34fb", "Service ALERT user Write(1802)"); 
     	attributeNames.put("00001804-0000-1000-8000-00805f9b34fb", "Service TX POWER (1804)");
     	attributeNames.put("0000180f-0000-1000-8000-00805f9b34fb", "Service  (180F)");          //Battery
     	attributeNames.put("0000ffa0-0000-1000-8000-00805f9b34fb", "Service  (18A0)");
     	attributeNames.put("0000ffe0-0000-1000-8000-00805f9b34fb", "Service KEY (18E0)");
     	attributeNames.put(heartRateMeasurementUuid, "Heart Rate Measurement");
     	attributeNames.put("00002a06-0000-1000-8000-00805f9b34fb", "Write Alert");
     	// This second put uses the same key as the line above and replaces its value, so lookup
     	// returns "Read  Write data" for 00002a06.
     	attributeNames.put("00002a06-0000-1000-8000-00805f9b34fb", "Read  Write data");
  	}

	/**
	 * The name of a UUID string in any case, or defaultName when it is not in the map.
	 */
	public static String lookup(String uuid, String defaultName) {
		// Keys are all lowercase, so the argument is lowered before the lookup. A null uuid throws
		// NullPointerException here.
		String name = attributeNames.get(uuid.toLowerCase());
		return name == null ? defaultName : name;
	}

}
