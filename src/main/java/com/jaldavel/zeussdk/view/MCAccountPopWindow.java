/*
 * Shows a dropdown under the account field listing accounts saved through MCDBAdapter, in the
 * reverse of the order getAllData returns. Picking a row fills in the account and its stored
 * password. Each row's delete button removes the account from the list and the database, and
 * closes the popup once none remain. Callers must set act, etNumber and etPassword before
 * showSelectNumberDialog. The adapter reads the shared numbers list that these steps rewrite.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;
import com.jaldavel.zeussdk.db.MCDBAdapter;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号历史列表
 */
public class MCAccountPopWindow implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	private NumbersAdapter adapter;
	private List<String> numbers = new ArrayList<String>();
	public EditText etNumber;
	public EditText etPassword;
	public Activity act;


	/**
	 * Shows the saved accounts, newest first, below etNumber
	 */
	public void showSelectNumberDialog() {
		MCDBAdapter db = new MCDBAdapter(act);
		db.open();
		// Cleared first so a second call does not add to the previous list.
		numbers.clear();
		try {
			List<MCUserAccountBean> userAccountList = db.getAllData();
			for(int i = 0;i< userAccountList.size();++i) {
				MCUserAccountBean userAccount = userAccountList.get(i);
				numbers.add(userAccount.account);
			}
			// With no saved accounts, the database is closed and no popup appears.
			if (numbers.size() <= 0) {
				db.close();
				return;
			}
			List<String> tempNumbers = new ArrayList<String>();
			// Example: [a, b, c] from the database becomes [c, b, a].
			for (int i = 0; i < numbers.size(); i++) {
				tempNumbers.add(i, numbers.get(numbers.size() - 1 - i));
			}
			numbers = tempNumbers;

		} catch (Exception e) {
			// If reading fails, the popup still opens with whatever was collected before the
			// failure.
			e.printStackTrace();
		}
		db.close();
		ListView listView = new ListView(act);
		listView.setBackgroundResource(MCInflaterUtil.getIdByName(act, "drawable", "mc_spinner_listview_bg"));
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		adapter = new NumbersAdapter();
		listView.setAdapter(adapter);

		// Width is the account field's width less 4 pixels and height is a fixed 200 pixels. The
		// offset is 2 pixels right and 5 up from the field's lower edge.
		popupWindow = new PopupWindow(listView, etNumber.getWidth() -4, 200);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touching outside
		// can close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(etNumber,2,-5);
	}

	/**
	 * Fills in the chosen account and its saved password
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// numbers is the list the adapter shows, so the position maps straight to the account
		// text.
		etNumber.setText(numbers.get(position));

		MCDBAdapter db = new MCDBAdapter(act);
		db.open();
		String password = null;
		try {
			MCUserAccountBean userAccount = db.getOneData(numbers.get(position));
			// If the lookup throws, password stays null and the password field is emptied.
			password = userAccount.password;
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		etPassword.setText(password);
		popupWindow.dismiss();
	}

	class NumbersAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numbers.size();
		}

		@Override
		public Object getItem(int position) {
			return numbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NumberViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new NumberViewHolder();
				view = LayoutInflater.from(act).inflate(MCInflaterUtil.getIdByName(act, "layout", "mc_item_spinner_numbers"), null);
				holder.tvNumber = (TextView) view.findViewById(MCInflaterUtil.getIdByName(act, "id", "tv_number"));
				holder.ibDelete = (ImageButton) view.findViewById(MCInflaterUtil.getIdByName(act, "id", "ib_delete"));
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (NumberViewHolder) view.getTag();
			}

			holder.tvNumber.setText(numbers.get(position));
			// The account text is captured at each bind, so a delete removes the name shown when
			// this listener was set.
			StringBuffer account = new StringBuffer("").append(holder.tvNumber.getText().toString().trim());

			// The index is stored on the button rather than captured, so a recycled row deletes
			// the item it currently shows.
			holder.ibDelete.setTag(position);

			holder.ibDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Integer position = (Integer) view.getTag();
					// intValue() selects remove(int), which removes by index; passing the Integer
					// would call remove(Object) instead.
					numbers.remove(position.intValue());
					// Refreshing makes the rows rebind, so each delete button's stored index
					// matches the shortened list.
					adapter.notifyDataSetChanged();
					MCDBAdapter db = new MCDBAdapter(act);
					db.open();
					db.deleteByAccount(account.toString());
					db.close();
					if (numbers.size() == 0) {
						popupWindow.dismiss();
					}
				}
			});
			return view;
		}

	}

	public class NumberViewHolder {
		TextView tvNumber;
		ImageButton ibDelete;
	}
}
