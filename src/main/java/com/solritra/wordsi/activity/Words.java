/*
 * Runs the app's main menu screen. onCreate binds the views, fills a six-cell grid from two
 * parallel arrays of titles and icons, and shows a countdown. When a user email is set, it also
 * syncs learning progress on a background thread and starts a login-check service; it always
 * starts CheckService. Grid cells and options-menu items open other screens, and some are gated on
 * login through isLogin or on network status through Judge. The isExitApp flag is shared state: it
 * starts true, is cleared whenever Login is opened, and onDestroy ends the whole process only
 * while it is still true.
 */
package com.solritra.wordsi.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.solritra.wordsi.R;
import com.solritra.wordsi.activity.view.BaseActivity;
import com.solritra.wordsi.core.Judge;
import com.solritra.wordsi.core.TimeManage;
import com.solritra.wordsi.dao.Breach;
import com.solritra.wordsi.db.DBWord;
import com.solritra.wordsi.net.ParameterRequest;
import com.solritra.wordsi.service.CheckLoginedService;
import com.solritra.wordsi.service.CheckService;
import com.solritra.wordsi.util.App;
import com.solritra.wordsi.util.ConstantValues;
import com.solritra.wordsi.util.Result;
import com.solritra.wordsi.util.User;
import com.solritra.wordsi.view.AppTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Words extends BaseActivity implements View.OnClickListener
{
	private static final String tag = "Words-->";
	/**
	 * While true, onDestroy calls System.exit(0). It is cleared before opening Login, so that
	 * finishing this activity to log in does not end the process.
	 */
	private boolean isExitApp = true;

	private Judge judge;

	private GridView gridview;
	private EditText et_word;
	private Button btn_seachWord;
	private LinearLayout llayout;
	private RelativeLayout rlayout_countDown;
	private Button btn_time1;
	private Button btn_time2;
	private Button btn_time3;
	/**
	 * texts and images are parallel: index i of each forms grid cell i, and that index is the
	 * position switched on in gridViewOnclick.
	 */
	private String[] texts = null;
	private Integer[] images = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The order matters: loadingView must follow setContentView so findViewById can resolve
		// the views, and addCountDown must follow loadingView because it writes to the countdown
		// views.
		setContentView(R.layout.main);
		setTitle();
		loadingView();
		addCountDown();
		judge = new Judge(this);
		texts = new String[] { "单词初记", "难点攻城", "已学抽查", "每日E句", "课外娱乐", "学习统计"};
		images = new Integer[] { R.drawable.main_icon_01, R.drawable.main_icon_02,
				R.drawable.main_icon_03, R.drawable.main_icon_04, 
				R.drawable.main_icon_05, R.drawable.main_icon_06};
		// The keys "imageView" and "imageTitle" must match the keys put by fillMap; they bind to
		// item_img and item_title in each grid item.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, fillMap(),
				R.layout.img_item, new String[] { "imageView", "imageTitle" },
				new int[] { R.id.item_img, R.id.item_title });
		gridview.setAdapter(simpleAdapter);
		gridViewOnclick();
		synchroLearnProgress();
		checkInfo();
		startService(new Intent(Words.this, CheckService.class));
	}

	private void setTitle()
	{
		((TextView) findViewById(R.id.llayout).findViewById(R.id.tv_title))
				.setText(R.string.app_name);
	}

	public List<Map<String, Object>> fillMap()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The count comes from texts, so images must be at least as long or the loop throws
		// ArrayIndexOutOfBoundsException.
		int count = texts.length;
		for (int i = 0; i < count; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("imageTitle", texts[i]);
			list.add(map);
		}
		return list;
	}
	
	private void loadingView(){
		btn_seachWord = (Button) findViewById(R.id.btn_seach_word);
		llayout = (LinearLayout) findViewById(R.id.mainlayout);
		gridview = (GridView) findViewById(R.id.gridview);
		et_word = (EditText) findViewById(R.id.et_word);
		rlayout_countDown = (RelativeLayout) findViewById(R.id.rlayout_count_down);
		btn_time1 = (Button) findViewById(R.id.btn_time1);
		btn_time2 = (Button) findViewById(R.id.btn_time2);
		btn_time3 = (Button) findViewById(R.id.btn_time3);
		AppTheme.setBackGround(Words.this, llayout);
		btn_seachWord.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.btn_seach_word:
			// Empty or whitespace-only input only shows a toast. The check trims the text, but the
			// untrimmed text is what gets passed to SeachWord.
			if(!"".equals(et_word.getText().toString().trim())){
				if(judge.netStatus()){
					Bundle bundle = new Bundle();
					bundle.putString("word", et_word.getText().toString());
					Intent intent = new Intent(Words.this, SeachWord.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Toast.makeText(Words.this, "当前没有可用网络。", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Words.this, "请输入查询单词", Toast.LENGTH_SHORT).show();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, ConstantValues.MENU_PERSONAL, 0, R.string.personal).setIcon(R.drawable.menu_icon_my);
		menu.add(0, ConstantValues.MENU_FEEDBACK, 0, R.string.feedback).setIcon(R.drawable.menu_icon_feedback);
		menu.add(0, ConstantValues.MENU_DATA_UPDATE, 0, R.string.dataupdate).setIcon(R.drawable.menu_icon_update);
		menu.add(0, ConstantValues.MENU_HELP, 0, R.string.help).setIcon(R.drawable.menu_icon_help);
		menu.add(0, ConstantValues.MENU_EXIT, 0, R.string.exit).setIcon(R.drawable.menu_icon_info);
		menu.add(0, ConstantValues.MENU_SETTING, 0, R.string.setting).setIcon(R.drawable.menu_icon_set);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for the handled ids; unknown ids return false so the framework can handle
		// them.
		boolean returnBoolean = true;
		switch (item.getItemId())
		{
		case ConstantValues.MENU_PERSONAL:
			if(User.email != null && !"".equals(User.email)){
				Intent intent_tem = new Intent(Words.this, MyInfo.class);
				startActivity(intent_tem);
			}else{
				// Clear the flag before opening Login so a later destroy of this activity does not
				// exit the process.
				isExitApp = false;
				Intent intent_tem = new Intent(Words.this, Login.class);
				startActivity(intent_tem);
			}
			break;
		case ConstantValues.MENU_FEEDBACK:
			if(judge.netStatus()){
				Intent intent = new Intent(Words.this, Feedback.class);
				startActivity(intent);
			}else
				Toast.makeText(this, "当前网络不可用，请先连接网络。", Toast.LENGTH_SHORT).show();
			break;
		case ConstantValues.MENU_DATA_UPDATE:
			Toast.makeText(this, "当前已是最新资源", Toast.LENGTH_SHORT).show();
			break;
		case ConstantValues.MENU_HELP:
			Intent intent = new Intent(Words.this, Help.class);
			startActivity(intent);
			break;
		case ConstantValues.MENU_EXIT:
			exitDialog();
			break;
		case ConstantValues.MENU_SETTING:
			Intent intent_setting = new Intent(this, Setting.class);
			startActivity(intent_setting);
			break;
		default:
			returnBoolean = false;
			break;
		}
		return returnBoolean;
	}

	@Override
	protected void onRestart()
	{
		// The background is reapplied on every restart, so it follows the current AppTheme state
		// after returning from another screen.
		AppTheme.setBackGround(Words.this, llayout);
		super.onRestart();
	}
	
	protected void gridViewOnclick(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the texts order: cells 1, 2 and 5 require login, cell 3
				// requires a network, and cells 0 and 4 open directly.
				switch(position){
				case 0:
					Intent intent1 = new Intent(Words.this, ChooseUnit.class);
					startActivity(intent1);
					break;
				case 1:
					// When isLogin returns false it has already opened Login and finished this
					// activity, so nothing more is done here.
					if(isLogin()){
						Intent intent2 = new Intent(Words.this, DifficultiesSiege.class);
						startActivity(intent2);
					}
					break;
				case 2:
					if(isLogin()){
						Intent intent3 = new Intent(Words.this, AlreadySelect.class);
						startActivity(intent3);
					}
					break;
				case 3:
					if(judge.netStatus()){
						Intent intent4 = new Intent(Words.this, EverydayE.class);
						startActivity(intent4);
					}else{
						Toast.makeText(Words.this, "当前没有可用网络", Toast.LENGTH_SHORT).show();
					}
					break;
				case 4:
					Intent intent5 = new Intent(Words.this, Play.class);
					startActivity(intent5);
					break;
				case 5:
					if(isLogin()){
						Intent intent6 = new Intent(Words.this, Statistics.class);
						startActivity(intent6);
					}
					break;
				default:
					break;
				}
				
			}
		});
	}
	/**
	 * 判断是否登录，要是登录，返回true，否则，返回false
	 *
	 */
	private boolean isLogin(){
		// When not logged in, this also shows a toast, clears isExitApp, starts Login and finishes
		// this activity, so callers must not do further work on this screen after a false result.
		boolean isLogined;
		if(User.email != null && !"".equals(User.email))
			isLogined = true;
		else{
			Toast.makeText(Words.this, "请先登录", Toast.LENGTH_SHORT).show();
			isExitApp = false;
			Intent intent = new Intent(Words.this, Login.class);
			startActivity(intent);
			finish();
			isLogined = false;
		}
		return isLogined;
	}
	
	private void addCountDown(){
		// A negative value hides the panel. Otherwise the value is split into one digit per
		// button, right-aligned: 7 sets only btn_time3 to "7", and 42 sets btn_time2 to "4" and
		// btn_time3 to "2". Buttons not written keep their layout text, and a value of 1000 or
		// more shows the panel without changing any digit.
		int time = TimeManage.getSurplusTime();
		System.out.println(time);
		if(time >= 0){
			rlayout_countDown.setVisibility(View.VISIBLE);
			if(time < 10)
				btn_time3.setText(String.valueOf(time));
			else{
				if(time < 100){
					String time_str = String.valueOf(time);
					btn_time2.setText(time_str.substring(0,1));
					btn_time3.setText(time_str.substring(1,2));
				}else{
					if(time < 1000){
						String time_str = String.valueOf(time);
						btn_time1.setText(time_str.substring(0,1));
						btn_time2.setText(time_str.substring(1,2));
						btn_time3.setText(time_str.substring(2,3));
					}
				}
			}
		}else
			rlayout_countDown.setVisibility(View.GONE);
	}
	
	/**
	 * 同步学习进度
	 *
	 */
	private void synchroLearnProgress(){
		if(User.email != null && !"".equals(User.email)){
			// The dialog is shown on the UI thread and dismissed from the worker thread as soon as
			// the request returns, before the result is checked.
			final ProgressDialog progressDialog = new ProgressDialog(Words.this);
			progressDialog.setMessage("学习进度同步中...");
			progressDialog.show();
			new Thread(){
				public void run() {
					ParameterRequest parameterRequest = new ParameterRequest(Words.this);
					// The same App.appCode is sent here and in unitBreach.
					Result result = parameterRequest.getLearnProgress(User.email, App.appCode);
					progressDialog.dismiss();
					if(result.isLink()){
						if(result.isResult_b()){
							// The info string is parsed as a unit number, and a non-numeric value
							// throws inside the thread. Only a higher server unit overwrites local
							// progress: server 5 against local 3 stores 5, while server 2 against
							// local 3 keeps 3.
							int serviceUnit = Integer.valueOf(result.getInfo());
							int nowUnit = DBWord.getUnit(Words.this, User.email);
							if(serviceUnit > nowUnit)
								DBWord.updateLearnProgress(Words.this, User.email, serviceUnit);
							// This runs whether or not the local unit was raised, so pending
							// breach records are pushed on every successful progress fetch.
							synchroUnitDone();
						}else
							Log.e("tag", tag + "得到服务器学习进度失败");
					}else
						Log.e("tag", tag + "得到服务器学习进度连接失败");
				};
			}.start();
		}
	}
	/**
	 * 退出对话框
	 */
	private void exitDialog()
	{
		// setCancelable(false) means only the two buttons close the dialog. Choosing "退出" finishes
		// the activity, and onDestroy then exits the process if isExitApp is still true.
		new AlertDialog.Builder(Words.this).setTitle("提示！")
				.setMessage("是否真的要退出？").setPositiveButton("退出", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Words.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				}).setCancelable(false).create().show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(isExitApp){
			// Exiting ends the process, so static state such as User.email starts over on the next
			// launch.
			System.runFinalizersOnExit(true);
	        System.exit(0);
		}
	}
	private void synchroUnitDone(){
		// Runs on the sync worker thread. Each unsubmitted record is sent in its own request, and
		// a record is marked submitted by its b_id only when the request both connects and
		// succeeds. Failed records stay unsubmitted and are retried on the next successful
		// progress fetch.
		List<Breach> bList = DBWord.getNoSubmitInfo(Words.this, User.email);
		if(bList!=null && bList.size()>0){
			for(int i=0;i<bList.size();i++){
				ParameterRequest request = new ParameterRequest(Words.this);
				Result result = request.unitBreach(User.email, App.appCode, 
						bList.get(i).getV_unit(), bList.get(i).getB_time());
				if(result.isLink()){
					if(result.isResult_b()){
						DBWord.updateSingleSubmitStatus(Words.this, bList.get(i).getB_id());
					}
				}
			}
		}
	}
	/**
	 * 已登录时启动登录检查服务
	 */
	private void checkInfo(){
		// The service is started only for a logged-in user, with the email passed as the "email"
		// extra.
		if(User.email!=null && !"".equals(User.email)){
			Intent intent = new Intent(Words.this, CheckLoginedService.class);
			intent.putExtra("email", User.email);
			startService(intent);
		}
	}
}
