package me.gall.verdandi;

/**
 * Event logging; the array form of send pairs attribute[i] with value[i].
 */
public interface ILogger {
	
	public void setProperty(String key, String value,String announce);
	
	public void send(String key,String[] attribute,String[] value);

	public void send(String key,String attribute,String value);

	public void send(String tag);
		
		
}
