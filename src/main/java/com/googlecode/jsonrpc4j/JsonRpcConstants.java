/*
 * Shared JSON-RPC strings: the response content type, two protocol version values and the names of
 * two HTTP headers.
 */
package com.googlecode.jsonrpc4j;

public interface JsonRpcConstants {

	public static final String JSONRPC_RESPONSE_CONTENT_TYPE = "application/json-rpc";

	public static final String JSON_RPC_VERSION = "2.0";
	public static final String JSON_RPC_VERSION_2_1 = "2.1";

	public static final String HEADER_NAME_OF_SIGNATURE = "X-SGT-Sign";
	public static final String HEADER_NAME_OF_TOKEN = "X-SGT-Token";

}
