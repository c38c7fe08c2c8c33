/*
 * Chooses which player activity to launch for a video and passes it the url as the "url" extra.
 * The choice depends on biaoshi (0 or 1; any other value does nothing), on whether the device runs
 * below API 14, and on the configofvideo integer in the "video" preferences, which defaults to 0.
 * The possible targets are MediaPlayerDemo_Video, RtspActivity, and MainActivity for .m3u8 under
 * config 3. Apart from biaoshi 1 on API 14 and above, a null play_url_one launches nothing, and
 * unknown config codes also launch nothing.
 */
package com.zenvabex.untils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenvabex.playdemo.MediaPlayerDemo_Video;
import com.zenvabex.playdemo.RtspActivity;
import com.garvavia.cbvcplayer.MainActivity;

public class GetPlayType {

	public static void togetpalytypes(int biaoshi, String play_url_one,
			String play_url_two, Context context) {

		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"video", Context.MODE_PRIVATE);

		// 读取保存的播放类型配置
		int configcode = sharedpreferences.getInt("configofvideo", 0);

		// Each branch starts at most one activity and never returns a result.
		switch (biaoshi) {

		// Below API 14, configs 0 to 2 all open MediaPlayerDemo_Video with play_url_one. Config 3
		// opens MainActivity for .m3u8 urls and RtspActivity for everything else.
		case 0:
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				switch (configcode) {
				case 0:
					if (play_url_one != null) {
						Intent intent = new Intent(context,
								MediaPlayerDemo_Video.class);
						intent.putExtra("url", play_url_one);
						context.startActivity(intent);
					}
					break;
				case 1:
					if (play_url_one != null) {
						Intent intent = new Intent(context,
								MediaPlayerDemo_Video.class);
						intent.putExtra("url", play_url_one);
						context.startActivity(intent);
					}
					break;
				case 2:
					if (play_url_one != null) {
						Intent intent = new Intent(context,
								MediaPlayerDemo_Video.class);
						intent.putExtra("url", play_url_one);
						context.startActivity(intent);
					}
					break;
				case 3:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									MainActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						}
					}
					break;

				default:
					break;
				}

			} else {
				// On API 14 and above, configs 0 to 2 send .m3u8 urls to RtspActivity with
				// play_url_one. Other urls open MediaPlayerDemo_Video carrying play_url_two, so
				// callers on this path must supply the second url. Config 3 matches the branch
				// below API 14.
				switch (configcode) {
				case 0:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}
					break;
				case 1:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}
					break;
				case 2:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}
					break;
				case 3:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									MainActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						}
					}
					break;

				default:
					break;
				}
			}

			break;

		// Below API 14, configs 0 to 2 send .m3u8 urls to MediaPlayerDemo_Video with play_url_one.
		// Other urls go to RtspActivity carrying play_url_two. Config 3 falls to default and
		// launches nothing.
		case 1:

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				switch (configcode) {
				case 0:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}

					break;
				case 1:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}
					break;
				case 2:
					if (play_url_one != null) {
						if (play_url_one.endsWith(".m3u8")) {
							Intent intent = new Intent(context,
									MediaPlayerDemo_Video.class);
							intent.putExtra("url", play_url_one);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									RtspActivity.class);
							intent.putExtra("url", play_url_two);
							context.startActivity(intent);
						}
					}
					break;
				default:
					break;
				}

			} else {
				// On API 14 and above, configofvideo is ignored. A non-null play_url_one opens
				// RtspActivity with that url, and otherwise MediaPlayerDemo_Video opens with
				// play_url_two. For example, TestActivity's call with a non-null path lands in
				// RtspActivity.
				if (play_url_one != null) {
					Intent intent = new Intent(context, RtspActivity.class);
					intent.putExtra("url", play_url_one);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							MediaPlayerDemo_Video.class);
					intent.putExtra("url", play_url_two);
					context.startActivity(intent);
				}
			}

			break;

		default:
			break;
		}

	}

}
