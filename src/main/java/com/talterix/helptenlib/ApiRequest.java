/*
 * Pairs a ServiceClient with the signed URL it will fetch.
 */
package com.talterix.helptenlib;

public class ApiRequest {

    ServiceClient client;

    String url;

    ApiRequest(ServiceClient client, String url) {
	this.client = client;
	this.url = url;
    }
}
