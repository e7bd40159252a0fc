/*
 * Shows a list of other apps promoted on a web page and opens the Play Store listing of the one
 * the user taps. onCreate starts AdsLoader, which shows a blocking spinner and scrapes the page's
 * ads table off the main thread through loadPage. It then attaches AdsAdapter to the list, or
 * finishes the activity when nothing was found. The adapter reads the shared listAdsBean field,
 * loads each row's icon in its own background task, and routes row taps to startPlayStore.
 */
package com.galtedor.indiamapphotocollage.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedor.indiamapphotocollage.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AdsActivity extends Activity {

	/**
	 * Rows scraped from the page. It starts empty and is replaced by loadPage's result inside
	 * AdsLoader, before the adapter that reads it is attached.
	 */
	private List<AdsBean> listAdsBean;
	private ListView listViewAds;
	/**
	 * Built by AdsLoader and null until loading finishes, which is why onPostExecute checks it.
	 */
	private AdsAdapter adsAdapter;
	private LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ads);

		listAdsBean = new ArrayList<AdsBean>();
		listViewAds = findViewById(R.id.listview_ads);
		layoutInflater = getLayoutInflater();
		// Loading is asynchronous, so the list stays empty until AdsLoader's onPostExecute
		// attaches the adapter.
		new AdsLoader().execute();
	}

	/**
	 * It is public and takes a View, the signature a layout onClick handler needs.
	 */
	public void onClickClose(View view) {
		finish();
	}

	/**
	 * This method opens the Play Store for a specific application/package
	 */
	private void startPlayStore(String packageName) {
		// The market scheme opens the Play Store app. If no installed activity handles it,
		// startActivity throws ActivityNotFoundException and the same package is opened as a web
		// page instead.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	/**
	 * This method loads the ads page and reads the ads table rows (icon link,
	 * app name, app package)
	 */
	private List<AdsBean> loadPage() {

		// Returned on every exit path, so the caller always gets a list and never null. It is
		// empty when the page can't be fetched or has no matching table.
		List<AdsBean> listAdsBeanTemp = new ArrayList<AdsBean>();
		try {
			// Blocking network call with a limit of 10000 ms (10 seconds). A timeout or connection
			// failure surfaces as IOException and lands in the catch below, so this must run off
			// the main thread.
			Document doc = Jsoup
					.connect(
							"http://apps-blog.example/p/blog-page.html")
					.timeout(10000).get();

			if (doc != null) {
				Element tableResults = doc.getElementById("table_ads");

				if (tableResults != null) {
					System.out.println(tableResults.toString());

					// Each tr is expected to hold three cells in a fixed order: icon link, app
					// name, app package.
					Elements rowElems = tableResults.getElementsByTag("tr");

					if (rowElems != null) {

						for (Element row : rowElems) {

							System.out.println(row.toString());
							Elements individualRowElements = row
									.getElementsByTag("td");

							// Rows with fewer than three td cells, such as a header row made of th
							// cells, are skipped, and cells after the third are ignored.
							if (individualRowElements != null
									&& individualRowElements.size() > 2) {

								AdsBean adsBean = new AdsBean();

								// Each value is the cell's outer HTML with the literal "<td>" and
								// "</td>" text removed, so a cell written as
								// <td>com.example.app</td> yields com.example.app.
								adsBean.setIconLink(individualRowElements.get(0)
										.toString().replace("<td>", "")
										.replace("</td>", ""));
								adsBean.setAppName(individualRowElements.get(1)
										.toString().replace("<td>", "")
										.replace("</td>", ""));
								adsBean.setAppPackage(individualRowElements
										.get(2).toString().replace("<td>", "")
										.replace("</td>", ""));

								System.out.println(adsBean.getIconLink() + " "
										+ adsBean.getAppName() + " "
										+ adsBean.getAppPackage());
								// Drops the row that advertises this app itself.
								if (!getPackageName().equals(adsBean.getAppPackage()))
									listAdsBeanTemp.add(adsBean);

							}

						}

						return listAdsBeanTemp;
					}
				}
			}
			return listAdsBeanTemp;
		} catch (IOException ioexception) {

			ioexception.printStackTrace();
			return listAdsBeanTemp;
		}
	}

	private class AdsAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Shows at most ten rows: 4 ads give 4 rows, and 14 ads give 10.
			return listAdsBean.size() <= 10 ? listAdsBean.size() : 10;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// Inflates a row only when the list offers no recycled view to reuse.
				convertView = layoutInflater.inflate(R.layout.ads_item, null);
			}

			final ImageView imageViewIcon = convertView
					.findViewById(R.id.imageview_ads_icon);
			ImageView imageViewRating = convertView
					.findViewById(R.id.imageview_ads_rating);
			TextView textViewAppName = convertView
					.findViewById(R.id.textview_ads_app_name);

			textViewAppName.setText(listAdsBean.get(position).getAppName());

			// Each getView call starts a new download that reads the row's icon link. The decoded
			// bitmap, or null on a bad URL or I/O error, is set on this row's image view on the
			// main thread.
			new AsyncTask<String, Integer, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... params) {

					Bitmap bitmap = null;
					try {
						InputStream iconStream = (InputStream) new URL(
								listAdsBean.get(position).getIconLink()).getContent();
						bitmap = BitmapFactory.decodeStream(iconStream);
						iconStream.close();
					} catch (MalformedURLException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
					return bitmap;
				}

				protected void onPostExecute(Bitmap result) {
					imageViewIcon.setImageBitmap(result);
				}

			}.execute();

			// The listener is reattached on every bind, so a recycled row opens the package for
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startPlayStore(listAdsBean.get(position).getAppPackage());
				}
			});

			return convertView;
		}

	}

	private class AdsLoader extends AsyncTask<String, Integer, String> {

		/**
		 * Dialog used to show progress while loading advertisement
		 */
		ProgressDialog dialog;

		protected void onPreExecute() {
			/**
			 * Initiating progress while loading advertisement and set attribute
			 */
			dialog = new ProgressDialog(AdsActivity.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The spinner is not cancelable, so Back cannot dismiss it while the page loads.
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(String... params) {
			// Both fields are set here and are only attached to the list in onPostExecute, after
			// the fetch has finished.
			listAdsBean = loadPage();
			adsAdapter = new AdsAdapter();
			return null;
		}

		protected void onPostExecute(String result) {
			/**
			 * Dismissing the progress while on completion of loading the
			 * advertisement
			 */
			dialog.dismiss();
			if (adsAdapter != null) {
				listViewAds.setAdapter(adsAdapter);
			}
			// When there are no ads to show, the screen closes itself instead of showing an empty
			// list.
			if (listAdsBean == null || listAdsBean.size() == 0) {
				finish();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * This method  redirects to more by developer section in play store
	 */
	public void showMoreByDeveloper() {
		// Unlike startPlayStore, there is no browser fallback here, so startActivity throws
		// ActivityNotFoundException when nothing handles the market scheme.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://devloper?id=SAMPLE+DEV")));
	}
}
