/*
 * Fetches ad configuration for a package from a remote service, stores it in Cocos2d-x key-value
 * storage and signals the result with an "open.ad" broadcast. getAdsetting sends the request
 * through AsyncRequest. The response handler writes the show flag on each parsed response, and
 * writes the ids only when the server's ad_version is higher than the stored one. The getters read
 * from that storage rather than from the fields, so they return values saved earlier until a newer
 * version arrives. SetContext must be called before a response arrives, since each callback
 * broadcasts through mContext.
 */
package org.cymezo.com;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AdSetting {

	 /**
	  * Shared instance, created by getInstance on its first call and reused afterwards.
	  */
	 public static AdSetting _setting = null;
	 Context mContext;
	 
	 /**
	  * These fields only hold the parsed response until it is copied into storage; the getters do
	  * not read them.
	  */
	 String _appId , bannerId , kaipinId , chuileiId , _adVersion;
	 boolean isShow;
	 
	 public String getAppid() {
	        return Cocos2dxHelper.getStringForKey("appid", "");
	 }


    /*
        横幅
     */
	 public String getBannerId(){
	        return Cocos2dxHelper.getStringForKey("placeid_hengfu", "");
	  }

    /*
        开屏
     */
	 public String getKaipinId(){
	        return Cocos2dxHelper.getStringForKey("placeid_kaipin", "");
	  }

	 /**
	  * Reads the key spelled "planceid_chuilei", which is the same spelling the response handler
	  * writes, so both must change together.
	  */
	 public String getChuileiId(){
	        return Cocos2dxHelper.getStringForKey("planceid_chuilei", "");
	  }
	 
	 /**
	  * Defaults to false, so ads stay off until a response with is_show equal to 1 has been
	  * stored.
	  */
	 public boolean getAdShow(){
        return Cocos2dxHelper.getBoolForKey("ad_show", false);
	 }
	 
	 public static AdSetting getInstance(){
		 if( _setting == null ){
			 _setting = new AdSetting();
		 }
		 return _setting;
	 }

	 public void SetContext(Context _context ){
		 mContext = _context;
	 }
	 
	 public void getAdsetting( String _packageName ){
		 String _url ="http://ads.example/api/adsetting?package_name="+_packageName;
		 try {
			// The request runs asynchronously. The outer catch only covers errors raised while
			// starting it, and it sends no broadcast.
			AsyncRequest.getInstance().get(_url, null, new JsonHttpResponseHandler(){
				 @Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					// Both failure overloads send the same broadcast, so receivers are told to
					// proceed even when the request fails, and the stored settings stay as they
					// were.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					 Intent intent = new Intent();
         			 
         			 intent.setAction("open.ad");
         			 
         			 mContext.sendBroadcast(intent);

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Intent intent = new Intent();
					intent.setAction("open.ad");
					mContext.sendBroadcast(intent);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					
					  try{
						  JSONObject _data = response.getJSONObject("data");
                          _adVersion = _data.getString("ad_version");
                          _appId = _data.getString("appid");
                          bannerId = _data.getString("placeid_hengfu");
                          kaipinId = _data.getString("placeid_kaipin");
                          chuileiId = _data.getString("planceid_chuilei");
                          // Any value other than 1, such as 0 or 2, turns ads off. The flag is
                          // stored before the version check, so it updates even when the ids do
                          // not.
                          int isopen = _data.getInt("is_show");
                          if( isopen == 1 ){
                        	  isShow =true;
                              Cocos2dxHelper.setBoolForKey("ad_show", true);
                          }else{
                        	  isShow = false;
                              Cocos2dxHelper.setBoolForKey("ad_show", false);
                          }

                          String _orgAdVersion = Cocos2dxHelper.getStringForKey("ad_version", "0");
                          
                          // A non-numeric version makes parseInt throw, which lands in the catch
                          // below after ad_show has already been written. When nothing is stored,
                          // the old version defaults to "0", so a first response with version 1
                          // saves the ids. A server version of 3 against a stored 3 keeps the old
                          // ids.
                          int _newVersion = Integer.parseInt(_adVersion);
                          int _orgVersion = Integer.parseInt(_orgAdVersion);

                          // only store the ad ids when the server sends a newer version
                          if( _newVersion > _orgVersion ){
                        	  
                        	  Cocos2dxHelper.setStringForKey("ad_version", _adVersion);
                        	  Cocos2dxHelper.setStringForKey("appid", _appId);
                        	  Cocos2dxHelper.setStringForKey("placeid_hengfu", bannerId);
                        	  Cocos2dxHelper.setStringForKey("placeid_kaipin", kaipinId);
                        	  Cocos2dxHelper.setStringForKey("planceid_chuilei", chuileiId);
                              
                              Intent intent = new Intent();
                			 
                 			  intent.setAction("open.ad");
                			  
                 			  mContext.sendBroadcast(intent);

                          }else{
                              Intent intent = new Intent();
              			 
            			      intent.setAction("open.ad");
              			  
            			      mContext.sendBroadcast(intent);

                          }
                          
					  }catch(Exception e ){
                          // A missing field or a malformed response still sends the broadcast,
                          // matching the other outcomes of this callback.
                          Intent intent = new Intent();
          			 
          			      intent.setAction("open.ad");
          			  
          			      mContext.sendBroadcast(intent);

						  e.printStackTrace();
					  }
					
				}
			 });
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	 }
	
}
