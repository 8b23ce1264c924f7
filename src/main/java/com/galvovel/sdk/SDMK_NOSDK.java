/*
 * Keeps the activity in the inherited field and hands it to FHUnit.init on construction.
 */
package com.galvovel.sdk;

import android.app.Activity;

import com.galvovel.FHUnit;

public class SDMK_NOSDK extends SDK_Base{
	
	public SDMK_NOSDK(Activity ac){
		activity = ac;
		FHUnit.init(ac);
	}
}
