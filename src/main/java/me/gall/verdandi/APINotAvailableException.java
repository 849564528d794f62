package me.gall.verdandi;

/**
 * Carries only a text reason, which toString returns in place of the usual class-name prefix.
 */
public class APINotAvailableException extends Exception{

    private static final long serialVersionUID = 1L;
	private String reason;
	
	public APINotAvailableException(String rs){
		reason = rs;
	}
	
	public String toString(){
		return reason;
	}
	
}
