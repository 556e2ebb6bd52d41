/*
 * Parcelable that reports no special contents and writes nothing to the parcel, so no field
 * travels with it.
 */
package com.abc.xxzh.model.json.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelBean implements Parcelable{
	

	@Override    
    public int describeContents() {    
        return 0;    
    } 
	@Override    
    public void writeToParcel(Parcel dest, int flags) {    
    
    }    

}
