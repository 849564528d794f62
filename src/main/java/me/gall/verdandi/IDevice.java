package me.gall.verdandi;

import com.compat.midp.ui.Display;

/**
 * Device queries; the carrier constants are the display strings a carrier name can be compared
 * against.
 */
public interface IDevice {
	
	public final static String CARRIER_CMCC = "中国移动";
	public final static String CARRIER_TELECOM = "中国电信";
	public final static String CARRIER_UNICOM = "中国联通";
	public final static String CARRIER_UNKNOWN = "未知运营商";
	public final static String CARRIER_OTHER  = "其他运营商";	
	     
	/**
	 * Possible results of getDeviceType.
	 */
	public int TYPE_JME_DEVICE = 0;	
	public int TYPE_ANDROID_DEVICE = 1;	
	
	public String getAndroidID();
	
	public String getCarrierName();
	
	public int getDeviceDensity();
	
	public int getDeviceHeight();

	public String getDeviceIMEI() ;

	public String getDeviceIMSEI();

	public String getDeviceMAC();

	public String getDeviceManufacturer();

	public String getDeviceModel();

	public String getDeviceName();

	public String getDevicePhoneNum() ;

	public int getDeviceType();

	public String getDeviceVersion();

	public int getDeviceWidth();

	public boolean isNetworkEnable();

	public void showAbout(Display conf);

}
