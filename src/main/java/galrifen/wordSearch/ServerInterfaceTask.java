/*
 * Sends an HTTP request with an optional form-encoded body and returns the response text, or null
 * if an IOException occurs. It can run as an AsyncTask or synchronously through
 * executeHttpRequest. As a task, doInBackground takes either one argument (the URL) or two (body,
 * URL). onPostExecute stores the result in serverResponse, so getServerResponse returns null until
 * the background call has completed.
 */
package galrifen.wordSearch;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class ServerInterfaceTask extends AsyncTask<String, Void, String>{
	
	String serverResponse;

     @Override
     protected String doInBackground(String... params) {
    	 System.err.println("EXECUTOR!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    	 System.err.println(params);
    	 System.err.println(params[0]);
    	 if (params.length > 1)
    		 System.err.println(params[1]);
         String result = "";

		 String serverUrl = null;
		 
		 // With one argument it is the URL; with two, the second is the URL and the first is the
		 // request body.
		 switch(params.length){
			 case 1:{
				 serverUrl = params[0];
				 break;
			 }
			 case 2:{
				 serverUrl = params[1];
				 break;
			 }
		 }
		 
		 try {
			 URL url = new URL(serverUrl);
			 URLConnection connection = url.openConnection();
			 connection.setDoInput(true);
			 connection.setDoOutput(true);
			 connection.setUseCaches(false);
			 connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			 
			 // A body is written only for a two-argument call whose first argument is non-empty.
			 if (params.length == 2 && params[0] != null && params[0].length() > 0){
				 System.err.println("POST SENT**********************************");
				 DataOutputStream dataOut = new DataOutputStream(connection.getOutputStream());
				 dataOut.writeBytes(params[0]);
				 dataOut.flush();
				 dataOut.close();
			 }
		
			 // readLine strips line terminators and the loop adds none back, so a response of "a"
			 // and "b" on separate lines returns "ab".
			 try (BufferedReader dataIn = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
			 String inputLine = null;
		    
			 while ((inputLine = dataIn.readLine()) != null) {
		    	result += inputLine;
			 }
			 }
		 } 
		 catch (IOException e) {
		    e.printStackTrace();
		    result = null;
		 }
		 
         return result;
     }

     @Override
     protected void onPostExecute(String result) {
    	 this.serverResponse = result;
     }
     
     /**
      * Does the same work as doInBackground but blocks the calling thread. Android rejects network
      * access on the main thread, so callers must run it elsewhere.
      */
     public String executeHttpRequest(String params, String serverUrl){
    	 String result = "";

		 try {
			 URL url = new URL(serverUrl);
			 URLConnection connection = url.openConnection();
			 connection.setDoInput(true);
			 connection.setDoOutput(true);
			 connection.setUseCaches(false);
			 connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			 
			 if (params != null && params.length() > 0){
				 DataOutputStream dataOut = new DataOutputStream(connection.getOutputStream());
				 // writeBytes keeps only the low eight bits of each char, so the body should
				 // already be URL-encoded ASCII.
				 dataOut.writeBytes(params);
				 dataOut.flush();
				 dataOut.close();
			 }
		
			 try (BufferedReader dataIn = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
			 String inputLine = null;
		    
			 while ((inputLine = dataIn.readLine()) != null) {
		    	result += inputLine;
			 }
			 }
		 } 
		 catch (IOException e) {
		    e.printStackTrace();
		    result = null;
		 }
		 
         return result;
    	 
     }
     
     public String getServerResponse(){
    	 return this.serverResponse;
     }
 }
