// Stand-in for the framework library's TextMessage: the SMS the framework hands a plug-in, its
// sender address and its text.
package com.app.lib.messaging;

public class TextMessage {
	private final String address;
	private final String text;

	public TextMessage(String address, String text) {
		this.address = address;
		this.text = text;
	}

	public String getAddress() {
		return address;
	}

	public String getPayloadText() {
		return text;
	}
}
