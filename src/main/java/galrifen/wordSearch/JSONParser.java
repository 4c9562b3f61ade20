/*
 * Builds a form-encoded body from name/value pairs, posts it through ServerInterfaceTask and
 * parses the reply as one JSON object. Any failure ends as an empty object rather than null or an
 * exception, so callers always get a JSONObject.
 */
package galrifen.wordSearch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params form-encoded to the server and reads its reply as JSON. A failed request or a
 * reply that is not JSON gives an empty object, so the callers' JSONException paths report it.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Pairs are joined in list order with '&'; for example the pairs a=1 and b="x y" give
			// "a=1&b=x+y". A null value is sent as an empty one.
			for (NameValuePair param : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String reply = new ServerInterfaceTask().executeHttpRequest(body.toString(), url);
		try {
			// A null reply becomes "", which JSONObject rejects, so no reply and a non-JSON reply
			// both reach the empty object below.
			return new JSONObject(reply == null ? "" : reply);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
