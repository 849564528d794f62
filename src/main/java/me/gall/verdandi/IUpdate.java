package me.gall.verdandi;

/**
 * Update lifecycle: start, download, install, then clean up old files.
 */
public interface IUpdate {
	
	public boolean isHttpType();
	
	public void start();

	public void install();

	public void deleteOldFile();

	public void updateDownload();
	
}
