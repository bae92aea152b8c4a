/*
 * Sends HTTP GET and POST requests for the service classes through one static OkHttp client. The
 * client is built once, by the first constructor call that gets a non-null context, and it follows
 * redirects, uses 30-second connect and read timeouts, and keeps cookies in a CookieStoredbImpl.
 * fetchResource and postRequest turn a response into its body text. They return an empty string
 * for a null response, a status outside 200–299, or a failed body read, so callers test for blank.
 * Requests need the client to exist, so some instance must first be built with a context.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.util.JLog;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.util.concurrent.TimeUnit;

/**
 * 网络服务
 */
public class BaseBiz {
	private static final String TAG = BaseBiz.class.getSimpleName();
	/** 服务器地址：系统属性 gallery.host 可指向别的服务器（测试时为本机的替身服务器） */
	protected static final String HOST = System.getProperty("gallery.host", "http://pic.decorgallery.example");
	protected static final String SERVER_VERSION = "/0103";
	protected static final String RELATIVE_URL = "/api/zxtk/android" + SERVER_VERSION + "/pic_photo.php?";
	/**
	 * Shared by all instances and subclasses; stays null until a constructor with a non-null
	 * context runs.
	 */
	protected static OkHttpClient httpClient;
	/**
	 * {@link MediaType} "application/text; charset=utf-8"
	 */
	public static final MediaType TEXT_TYPE = MediaType.parse("application/text; charset=utf-8");

	protected Context context = null;
	/**
	 * Volatile so that the unsynchronized first check sees the flag, which is set only after the
	 * client is fully configured.
	 */
	private static volatile boolean initial = false;
	
	public BaseBiz(Context ctx) {
		
		if(ctx != null){
			this.context = ctx.getApplicationContext();
			
			// 初始化HttpClient
			if (!initial) {
				synchronized (this.getClass()) {
					if (!initial) {
						httpClient = new OkHttpClient();
						httpClient.setFollowRedirects(true);
						httpClient.setConnectTimeout(30, TimeUnit.SECONDS);
						httpClient.setReadTimeout(30, TimeUnit.SECONDS);
						CookieStore cookieStore = new CookieStoredbImpl(ctx);
						CookieManager cm = new CookieManager(cookieStore,CookiePolicy.ACCEPT_ORIGINAL_SERVER);
						cm.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
						httpClient.setCookieHandler(cm);
						initial = true;
					}
				}
			}
		}
	}

	protected String getURL() {
		return HOST + RELATIVE_URL;
	}

	public Response executeGet(String url) {
		JLog.e(TAG, "url : " + url);
		Request request = new Request.Builder()
                .url(url)
                .build();
		return execute(request);
	}

	public Response executePost(String url, RequestBody body) {
		JLog.d(TAG, "url : " + url);
		Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
		return execute(request);
	}

	/**
	 * Returns null when the call throws IOException; otherwise returns the response as received,
	 * whatever its status.
	 */
	public Response execute(final Request request) {
		Response response = null;
		try {
			response = httpClient.newCall(request).execute();
			JLog.d(TAG, "execute,response##" + response);
		} catch (IOException e) {
			JLog.e(TAG, "", e);
		}
		return response;
	}

	public String fetchResource(String url) {
		Response response = executeGet(url);

		if (null != response && 200 <= response.code()
				&& response.code() < 300) {
            try {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public String postRequest(String url, RequestBody body) {
        Response response = executePost(url, body);

        if (null != response && 200 <= response.code()
                && response.code() < 300) {
            try {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return "";
    }
}
