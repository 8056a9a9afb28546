/*
 * Shows a four-digit PIN pad as a three-column grid and, depending on mode, either saves a new
 * digit password once it is typed twice the same or checks the typed digits against the stored
 * one. onCreateView finds the views, then onActivityCreated fills the key labels and binds the
 * adapter. Each key's click handler calls appendDigit until four digits are in, then branches on
 * mode and the confirming flag.
 */
package com.lorsavio.lib.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.lib.main.R;
import com.lorsavio.lib.main.activity.EncryptLockSetActivity;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommonViewHolder;

public class NumberLockFragment extends Fragment {
	public EncryptLockSetActivity activity;
	public TextView pinDot1;
	public TextView pinDot2;
	public TextView pinDot3;
	public TextView pinDot4;
	public TextView alertView;
	public RecyclerView numberListView;
	/**
	 * Twelve labels in grid order: 1 to 9, a blank cell, 0, then the reset key, giving four rows
	 * of three.
	 */
	public List numbers=new ArrayList();
	public int mode;
	/**
	 * True while the second entry of a new password is typed, which sends digits to confirmBuffer
	 * instead of inputBuffer.
	 */
	public boolean confirming;
	public StringBuilder inputBuffer=new StringBuilder();
	public StringBuilder confirmBuffer=new StringBuilder();
	/**
	 * Dots filled in the current entry, from 0 to 4; clearDots sets it to 0 but leaves the buffers
	 * alone.
	 */
	public int inputCount;
	public int numberTextColor;
	public int resetTextColor;
	


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_numberlock, null);
		pinDot1 = (TextView) view.findViewById(R.id.lockContentView1);
        pinDot2 = (TextView) view.findViewById(R.id.lockContentView2);
        pinDot3 = (TextView) view.findViewById(R.id.lockContentView3);
        pinDot4 = (TextView) view.findViewById(R.id.lockContentView4);
        alertView= (TextView) view.findViewById(R.id.lockAlertView);
        numberListView= (RecyclerView) view.findViewById(R.id.numberLockView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast fails if any other activity hosts this fragment, and the activity is needed for
		// alertSucc and handleExit.
		activity=(EncryptLockSetActivity) getActivity();
		numberTextColor=Color.rgb(0x7c, 0x7c, 0x7c);
	    resetTextColor=Color.BLACK;
		initData();
		initUI();
	}
	
	private void initData() {
		numbers.add("1");
		numbers.add("2");
		numbers.add("3");
		numbers.add("4");
		numbers.add("5");
		numbers.add("6");
		numbers.add("7");
		numbers.add("8");
		numbers.add("9");
		numbers.add("");
		numbers.add("0");
		numbers.add("重置");
	}
	
	private void initUI() {
		GridLayoutManager layoutManager=new GridLayoutManager(activity,3);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		numberListView.setLayoutManager(layoutManager);
		numberListView.setAdapter(new CommonAdapter<String>(activity, R.layout.recycle_item_numberlock, numbers) {
			@Override
			public void convert(CommonViewHolder holder, String _item, int position) {
				final String text=_item;
				TextView contentView = (TextView) holder.getView(R.id.numContentView);
				if("".equals(text)) {
					// The blank cell is hidden so that 0 sits in the middle column of the last
					// row.
					contentView.setVisibility(View.INVISIBLE);
				}
				else if("重置".equals(text)) {
					// Each branch sets visibility, size, colour and background because view
					// holders are reused across positions.
					contentView.setVisibility(View.VISIBLE);
					contentView.setTextSize(16);
					contentView.setTextColor(resetTextColor);
					contentView.setBackgroundResource(0);
				}
				else {
					contentView.setVisibility(View.VISIBLE);
					contentView.setTextSize(20);
					contentView.setTextColor(numberTextColor);
					contentView.setBackgroundResource(R.drawable.numberlock_bg);
				}
				contentView.setText(text);
				contentView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reset clears only the entry in progress, so during confirmation the
						// first entry is kept.
						if("重置".equals(text)) {
							clearDots();
							if(confirming) {
								confirmBuffer.setLength(0);
							}
							else {
								inputBuffer.setLength(0);
							}
						}
						else {
							// Further digits are ignored once four are entered, until the dots are
							// cleared.
							if(inputCount<4) {
								appendDigit(text);
								if(inputCount==4) {
									// mode 0 sets a new password, any other mode verifies the stored one
									if(mode==0) {
										if(confirming) {
											confirmNewPassword();
										}
										else {
											// The first entry is complete; clearDots sets
											// inputCount to 0, so the next four digits fill
											// confirmBuffer.
											confirming=true;
											clearDots();
											alertView.setText("请再次输入数字密码");
										}
									}
									else {
										checkPassword();
									}
								}
							}
						}
					}
				});
				
			}
		});
	}
	
	/**
	 * Returns to the first-entry state; the null checks let it run before onCreateView has found
	 * the views.
	 */
	public void reset() {
		clearDots();
		if(alertView!=null) {
			alertView.setText("输入数字密码");
		}
		inputBuffer.setLength(0);
		confirmBuffer.setLength(0);
		confirming=false;
	}
	
	public final void clearDots() {
		inputCount=0;
		if(pinDot1!=null) {
			pinDot1.setText("─");
		}
		if(pinDot2!=null) {
			pinDot2.setText("─");
		}
		if(pinDot3!=null) {
			pinDot3.setText("─");
		}
		if(pinDot4!=null) {
			pinDot4.setText("─");
		}
	}
	
	/**
	 * Fills the dot at the current count, then appends to the active buffer. For example, with
	 * inputCount 2 it fills pinDot3 and inputCount becomes 3; at 4 or more it changes nothing.
	 */
	public final void appendDigit(String digit) {
		switch(inputCount) {
		case 0:
			pinDot1.setText("●");
			break;
		case 1:
			pinDot2.setText("●");
			break;
		case 2:
			pinDot3.setText("●");
			break;
		case 3:
			pinDot4.setText("●");
			break;
		default:
			return;
		}
		inputCount++;
		if(confirming) {
			confirmBuffer.append(digit);
		}
		else {
			inputBuffer.append(digit);
		}
	}
	
	/**
	 * If both entries match, the password is saved before success is shown and the activity exits;
	 * otherwise all state returns to the first entry.
	 */
	private void confirmNewPassword() {
		String newPassword=inputBuffer.toString();
		String confirmPassword=confirmBuffer.toString();
		if(newPassword.equals(confirmPassword)) {
			EncryptLockMgr.setDigitLock(newPassword);
			activity.alertSucc("设置成功");
			activity.handleExit();
		}
		else {
			clearDots();
			inputBuffer.setLength(0);
			confirmBuffer.setLength(0);
			confirming=false;
			alertView.setText("与上次输入不一致，请重新输入");
		}
	}
	
	/**
	 * On a mismatch only inputBuffer and the dots are cleared, so the user can try again in the
	 * same mode.
	 */
	private void checkPassword() {
		String inputPassword=inputBuffer.toString();
		String correctPassword=EncryptLockMgr.getLockKeyContent();
		if(correctPassword.equals(inputPassword)) {
			activity.handleExit();
		}
		else {
			clearDots();
			inputBuffer.setLength(0);
			alertView.setText("密码输入错误，请重新输入");
		}
	}
	
	public void setMode(int mode) {
		this.mode=mode;
	}
}
