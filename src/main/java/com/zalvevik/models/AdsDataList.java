/*
 * Holds a list of AdModel entries and a new_ads count starting at zero.
 */
package com.zalvevik.models;

import java.util.ArrayList;
import java.util.List;

public class AdsDataList {
	public List<AdModel> adList=new ArrayList<AdModel>();
	public int new_ads=0;
}
