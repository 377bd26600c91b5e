/*
 * Fetches a URL with an HTTP GET and returns the response body as text; makeServiceCall opens the
 * connection and hands its input stream to convertStreamToString, which reads it line by line.
 */
package com.welvavan.allmusicalinstrument;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {
	

	    public HttpHandler() {
	    }

	    /**
	     * Returns null when any exception is thrown before the body is read, such as a malformed
	     * URL, a failed connection or an error status, for which getInputStream throws.
	     */
	    public String makeServiceCall(String reqUrl) {
	        String response = null;
	        try {
	            URL url = new URL(reqUrl);
	            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	            conn.setRequestMethod("GET");
	            // read the response
	            InputStream in = new BufferedInputStream(conn.getInputStream());
	            response = convertStreamToString(in);
	        } catch (java.net.MalformedURLException e) {

	        } catch (java.net.ProtocolException e) {

	        } catch (IOException e) {

	        } catch (Exception e) {

	        }
	        return response;
	    }

	    private String convertStreamToString(InputStream is) {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();

	        String line;
	        try {
	            while ((line = reader.readLine()) != null) {
	                // readLine drops line terminators and each line gets a '\n' appended, so a
	                // body of "ab" comes back as "ab\n", and an empty body gives an empty string.
	                sb.append(line).append('\n');
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                is.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return sb.toString();
	    }
	}
