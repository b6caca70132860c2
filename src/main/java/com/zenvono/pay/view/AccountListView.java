/*
 * Shows saved accounts in a list. Each row is a ClearTextView: a tap on its right-hand icon
 * deletes the account after a confirmation dialog, and a tap elsewhere reports the account to the
 * item click listener. The adapter reads the same mUsers list, so removals made in the dialog or
 * in refreshUserData show up once notifyDataSetChanged runs. A confirmed delete also removes the
 * account from AccountStore. It then calls the delete listener if accounts remain, or the empty
 * listener if none do.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.data.AccountStore;
import com.zenvono.pay.dialog.ConfirmDialog;
import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.inter.ConfirmListener;
import com.zenvono.pay.utils.DimenUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表视图
 */
public class AccountListView extends ListView {
	protected static final String TAG = "AccountListView";
	/**
	 * This one list instance is handed to every adapter built in init, so it is the only store
	 * behind the rows.
	 */
	List<AccountUser> mUsers = new ArrayList<AccountUser>();
	Context mContext;
	AccountAdapter mAdapter;
	int mLeftPadding;
	AccountListView.OnItemClickListener mOnItemClickListener;
	private OnDataEmptyListener listener;//当数据为空时回调
	private OnDeleteListener onDeleteListener;//当数据删除时回调
	public AccountListView(Context context) {
		super(context);
		mContext = context;
	}

	public AccountListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	private void init() {
		mAdapter = new AccountAdapter(mUsers);
		setAdapter(mAdapter);
	}
	//设置账号数据
	public void setAccountData(List<AccountUser> users, int leftPadding) {
		// Each call builds a new adapter over the same mUsers and appends rather than replaces.
		// Calling it twice shows the first batch followed by the second.
		init();
		//设置账号Item距离屏幕左边的距离
		mLeftPadding = leftPadding;
		mUsers.addAll(users);
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AccountListView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	private class AccountAdapter extends BaseAdapter {
		private List<AccountUser> users;

		@Override
		public Object getItem(int position) {
			return getUser(position);
		}

		public AccountAdapter(List<AccountUser> users) {
			this.users = users;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		public AccountUser getUser(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				// The row layout's root must be a ClearTextView, because the cast below treats the
				// whole row view as one.
				view = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "item_account"), null);
			}
			int padding = DimenUtil.dipToPx(mContext, 10);
			final ClearTextView tv = (ClearTextView) view;
			// The left padding comes from setAccountData; the other three sides use 10dp.
			tv.setPadding(mLeftPadding, padding, padding, padding);

			AccountUser user = getUser(position);
			tv.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName());
			// Position 0 is checked first, so a single row gets the header background. Example:
			// with 3 rows, positions 0, 1 and 2 get header, middle and footer.
			if (position == 0) {
				view.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "item_bg_account_header"));
			} else {
				if (position == getCount() - 1) {
					view.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "item_bg_account_footer"));
				} else {
					view.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "index_item_bg"));
				}
			}
			tv.setOnClearClickListener(new ClearTextView.OnClearTextViewClickListener() {
				@Override
				public void onClearClick(boolean isClearIcon) {
					if(isClearIcon){
						final ConfirmDialog dialog = new ConfirmDialog(mContext,null,null,PaySdk.getString("af_delete"));
							dialog.setMessage(buildDeleteMessage(users.get(position)));
							dialog.setListener(new ConfirmListener(){
								@Override
								public void OnCancelListener() {
									dialog.dismiss();
								}

								@Override
								public void OnAffirmListener() {
									// Removes by the position captured when this row was bound,
									// then deletes the same account from the store by uid and user
									// name.
									AccountUser user = users.remove(position);
									String id = user.getUid();
									String userName = user.getUserName();
									AccountStore.getInstance(mContext).removeUser(id, userName);//根据ID进行删除
									LogUtil.e(TAG,"点击删除了"+id);
									mAdapter.notifyDataSetChanged();

									// Exactly one callback fires per deletion: onDelete while
									// accounts remain, onDataEmpty once the last one is gone.
									if (!users.isEmpty() && onDeleteListener != null){
										onDeleteListener.onDelete(users,user);
									}
									if (users.isEmpty() && listener != null)
										listener.onDataEmpty();
									dialog.dismiss();
								}
							});
						dialog.show();
					}else{
						// mUsers is the same list as the adapter's users, so this reports the
						// account shown in this row.
						if (mOnItemClickListener != null)
							mOnItemClickListener.onItemClick(mUsers.get(position));
					}

				}
			});
			return view;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(AccountUser user);
	}

	public interface OnDataEmptyListener {
		void onDataEmpty();
	}
	private Spanned buildDeleteMessage(AccountUser user){
		String nickNameOrUserName = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
		// The name is HTML-escaped so characters such as < in a nickname show as text. The message
		// reads: grey tip, then the name in red, then a grey question mark.
		String result = "<font color=\"#ff3600\">"+Html.escapeHtml(nickNameOrUserName)+"</font>";
		String tips = "<font color=\"#999999\">"+PaySdk.getString("af_delete_account_tip")+"</font>";
		String doubt = "<font color=\"#999999\">？</font>";
		return Html.fromHtml(tips+result+doubt);
	}
	public OnDataEmptyListener getListener() {
		return listener;
	}

	public void setListener(OnDataEmptyListener listener) {
		this.listener = listener;
	}
	public interface OnDeleteListener{
		void onDelete(List<AccountUser> users,AccountUser user);
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}
	//根据userName将该用户从列表中删除，并将当前用户置空
	public void refreshUserData(String userName) {
		// Removes only the first account whose user name matches. The break ends the for-each
		// right after the removal, so the loop never steps past a modified list. The current user
		// is cleared whenever the list was non-empty, even if no name matched.
		if (!mUsers.isEmpty()){
			for (AccountUser u:mUsers){
				if (u.getUserName().equals(userName)){
					mUsers.remove(u);
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
			AccountStore.getInstance(mContext).setCurrentUser("");
		}
	}
}
