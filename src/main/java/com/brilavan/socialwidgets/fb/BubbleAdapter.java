/*
 * Base list adapter for the bubble's tabs, backed by a Graph response whose "data" array holds one
 * row per item. Subclasses supply getChildIntent and the row views, and they call getUserImage for
 * profile pictures. The pictures are downloaded on a pool of five threads and cached as soft
 * references, and each finished download posts notifyDataSetChanged to the activity's UI thread.
 * onDestroy stops the pool with shutdownNow.
 */
package com.brilavan.socialwidgets.fb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.BaseAdapter;

import com.facebook.Session;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BubbleAdapter extends BaseAdapter {
  /**
   * Keyed by user id. Soft references let the VM drop bitmaps under memory pressure, and
   * getUserImage refetches any entry whose bitmap was cleared.
   */
  protected final Map<String, SoftReference<Bitmap> > m_imgCache = new HashMap<String, SoftReference<Bitmap> >();
  /**
   * Ids whose download is running; guarded by its own lock, separate from the one on m_imgCache.
   */
  protected final Set<String> m_imgsInProgress = new HashSet<String>();
  protected final ExecutorService m_executor = Executors.newFixedThreadPool(5);
  protected final Activity m_activity;
  protected final Session m_session;
  /**
   * Not final, so subclasses can replace the data; Bubble passes null here when the request
   * failed.
   */
  protected JSONObject m_data;
  protected final String m_userId;
  
  protected static class FacebookUser {
    protected final String name;
    protected final String id;
    protected FacebookUser(final String n, final String i) { name = n; id = i; }
  }
  
  /**
   * Posted after every download, whether it succeeded or not, so rows waiting for a picture are
   * redrawn.
   */
  protected final Runnable notifier = new Runnable() {
    @Override
    public void run() {
      notifyDataSetChanged();
    }
  };
  
  public BubbleAdapter(Activity activity, JSONObject data, String userId, Session session) throws JSONException {
    m_activity = activity;
    m_data = data;
    m_userId = userId;
    m_session = session;
  }
  
  public void onDestroy() {
    m_executor.shutdownNow();
  }
  
  @Override
  public int getCount() {
    // Returns 0 when m_data is null, after printing the NullPointerException, and sends a missing
    // "data" array to onJSONDataError, which throws.
    int i = 0;
    try {
      i = m_data.getJSONArray("data").length();
    } catch (JSONException e) {
      onJSONDataError(e);
    }
    catch (NullPointerException e) {
      e.printStackTrace();
    }
    return i;
  }

  @Override
  public JSONObject getItem(int position) {
    JSONObject jsonObject = null;
    try {
      jsonObject = m_data.getJSONArray("data").getJSONObject(position);
    } catch (JSONException e) {
      onJSONDataError(e);
    }
    return jsonObject;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  
  public abstract Intent getChildIntent(int position);
  
  // Returns the cached picture, or null while it is being fetched in the background
  protected Bitmap getUserImage(String userId) {
    // A hit returns the bitmap. A miss, or a cleared soft reference (which is removed), queues a
    // FetchImage and returns null, and a later getView receives the picture once notifier fires.
    synchronized (m_imgsInProgress) {
      if (m_imgsInProgress.contains(userId))
        return null;
    }
    
    synchronized (m_imgCache) {
      SoftReference<Bitmap> imgr = m_imgCache.get(userId);
      if (imgr != null) {
        Bitmap bitmap = imgr.get();
        if (bitmap != null)
          return bitmap;
        else
          m_imgCache.remove(userId);
      }
      m_executor.execute(new FetchImage(userId));
      return null;
    }
  }

  private class FetchImage implements Runnable {
    private final String m_userId;
    
    public FetchImage(String userId) { m_userId = userId; }
    
    @Override
    public void run() {
      synchronized (m_imgsInProgress) {
        m_imgsInProgress.add(m_userId);
      }
      InputStream in = null;
      try {
        URL url = new URL("http://graph.facebook.com/" + m_userId + "/picture?type=small");
        in = url.openStream();
        // decodeStream may return null for undecodable data; that null is cached, read back as a
        // miss next time, and fetched again.
        Bitmap img = BitmapFactory.decodeStream(in);
        synchronized (m_imgCache) {
          m_imgCache.put(m_userId, new SoftReference<Bitmap>(img));
        }
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }	catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (in != null)
          try {
            in.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        // The finally block clears the in-progress mark and notifies the list on every outcome, so
        // a failed download is tried again on the next getUserImage call.
        synchronized (m_imgsInProgress) {
          m_imgsInProgress.remove(m_userId);
        }
        m_activity.runOnUiThread(notifier);
      }
    }
  }
  
  protected void onJSONDataError(JSONException e) {
    // Turns any malformed-data error into an unchecked exception; being protected and non-final,
    // this can be overridden by subclasses.
    throw new IllegalArgumentException("JSON error in data: " + e.getMessage());
  }
}
