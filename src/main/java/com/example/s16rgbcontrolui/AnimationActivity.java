/*
 * Shows the modes of five play types as a draggable list, lets the user pick a type with five
 * toggle buttons, play a mode by tapping its row, and turn the switch between single and looping
 * play. State is shared through static GlobalData fields (playType, playMode, autoFlag and the
 * totals), and commands go out through GlobalData.rgbCommunication.getRgbRules().setPlayList. The
 * screen has two roles, chosen in onCreate: a locked picker for time-control entries
 * (isPageOrControl 0) or the normal control page (isPageOrControl 1). The application posts
 * PLAYLIST_MSG and SYN_MSG to animationHandler so the toggles, the highlighted row, the switch and
 * the label follow the current state.
 */
package com.example.s16rgbcontrolui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.data.GlobalData;
import com.example.data.HandlerMessage;
import com.example.data.PlayTypeData;

import java.util.ArrayList;

public class AnimationActivity extends Activity {
	private DragListView dragListView;
	private ToggleButton switchplaytype;
	private Toast toast;
	/**
	 * Last playMode whose row was highlighted, or -1 before any. Handlers skip the highlight when
	 * the incoming mode equals it.
	 */
	private int oldplayMode = -1;
	private TextView mode;
	private Boolean isSelectAll = false;

	private DragListAdapter adapter = null;
	/**
	 * When true, long clicks and row taps skip setPlayList. Every toggle's checked-change listener
	 * resets it to false.
	 */
	private boolean isSendTo = false;
	/**
	 * Taken from the "SlideTOAnim" extra. It makes onResume and onRestart return at once, and the
	 * first switch click only clears it without sending anything.
	 */
	private boolean slidetoAnim = false;
	/**
	 * Set to 1 when a handler message arrives before the views it needs are available.
	 */
	private int firsttoanim = 0;
	private boolean istrue = false;
	private boolean isRestart = false;

	/**
	 * Rows the adapter shows, refilled from one of list0..list4 each time the visible type
	 * changes.
	 */
	private ArrayList<PlayTypeData> data = new ArrayList<PlayTypeData>();

	private ToggleButton tb_voice, tb_normal, tb_sound, tb_dynamicvoice,
			tb_dynamicsound;
	/**
	 * Mode lists indexed by play type: list0 goes with tb_normal (0), list1 with tb_voice (1),
	 * list2 with tb_sound (2), list3 with tb_dynamicvoice (3) and list4 with tb_dynamicsound (4).
	 */
	private ArrayList<PlayTypeData> list0, list1, list2, list3, list4;
	private Button add_Btn, del_Btn, allSelect_Btn, back_Btn;
	private RelativeLayout dragListaddOrDel, dragSelectallOrBack;
	private LinearLayout toolbar;

	/**
	 * Set when the switch is turned on by a click, so the next switchbackground looks up type 0
	 * rows by playMode minus soundTotal. Only that branch clears it.
	 */
	private boolean isClick = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		// The layout is inflated with the parent activity's context, so this activity must be
		// hosted inside a parent activity.
		LayoutInflater factory = LayoutInflater.from(this.getParent());
		final View viewToLoad = factory.inflate(R.layout.animation, null);
		this.setContentView(viewToLoad);

		// Having the "SlideTOAnim" extra at all selects the time-control picker role, whatever its
		// boolean value. Each role registers the same handler with the application through a
		// different setter.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("SlideTOAnim")) {
			GlobalData.isPageOrControl = 0;

			this.slidetoAnim = bundle.getBoolean("SlideTOAnim");

			GlobalData.app = (MyApplication) this.getApplication();
			GlobalData.app.setAnimationHandler1(animationHandler);
		} else {
			GlobalData.isPageOrControl = 1;
			GlobalData.app = (MyApplication) this.getApplication();
			GlobalData.app.setHandlerAn(animationHandler);
		}
		// Order matters: init builds list0..list4, findcontrol creates the first adapter whose
		// context later adapters reuse, Linstener needs both, and showTimecontrolitem reads the
		// lists and the adapter.
		init();
		findcontrol();
		Linstener();
		showTimecontrolitem();
		
	}

	/**
	 * In picker mode this locks the list to type 0 modes, hides every control, and pre-ticks the
	 * modes already stored in the active time control. In control mode it refills data for
	 * GlobalData.playType and shows the toggles and switch.
	 */
	private void showTimecontrolitem() {
		if (GlobalData.isPageOrControl == 0) {
			if (dragListView != null) {
				data.clear();
				data.addAll(list0);
				// The list is locked and given a fresh type 0 adapter, so the user can only tick
				// picture modes here.
				dragListView.isLock = true;
				adapter = new DragListAdapter(adapter.context, data, 0);
				dragListView.setAdapter(adapter);
				toolbar.setVisibility(View.GONE);
				tb_normal.setVisibility(View.GONE);
				tb_sound.setVisibility(View.GONE);
				tb_voice.setVisibility(View.GONE);
				tb_dynamicvoice.setVisibility(View.GONE);
				tb_dynamicsound.setVisibility(View.GONE);
				switchplaytype.setVisibility(View.GONE);
				mode.setVisibility(View.GONE);
				// A weekly schedule is used when isActivate() returns 1. Otherwise the date-based
				// one is used, and both are handled the same way.
				if (GlobalData.timeControlByWeek.isActivate() == 1) {

					GlobalData.timeControlByWeek.ClearNullMode();
					if (GlobalData.timeControlByWeek.getModeList().size() > 0) {

						// One slot per stored entry. Entries skipped below leave 0 in their slot.
						int[] position = new int[GlobalData.timeControlByWeek
								.getModeList().size()];
						for (int i = 0; i < GlobalData.timeControlByWeek
								.getModeList().size(); i++) {
							// Entries containing "fd" or "-3" are not mode numbers and are
							// skipped. Every other entry must be a decimal integer for parseInt.
							if (GlobalData.timeControlByWeek.getModeList()
									.get(i).contains("fd")
									|| GlobalData.timeControlByWeek
											.getModeList().get(i)
											.contains("-3")) {
								continue;
							}
							// Stored numbers count sound modes first, so soundTotal is subtracted
							// to get the picture mode number. For example, with soundTotal 10 the
							// entry "14" looks up picture mode 4.
							position[i] = adapter
									.getCurrentPosition(Integer
											.parseInt(GlobalData.timeControlByWeek
													.getModeList().get(i))
											- GlobalData.soundTotal);
						}
						adapter.ChangeCheckBox(position);
						adapter.notifyDataSetChanged();
					}

				} else {
					GlobalData.timeControlByData.ClearNullMode();
					if (GlobalData.timeControlByData.getModeList().size() > 0) {

						int[] position = new int[GlobalData.timeControlByData
								.getModeList().size()];
						for (int i = 0; i < GlobalData.timeControlByData
								.getModeList().size(); i++) {
							if (GlobalData.timeControlByData.getModeList()
									.get(i).contains("fd")
									|| GlobalData.timeControlByData
											.getModeList().get(i)
											.contains("-3")) {
								continue;
							}
							position[i] = adapter
									.getCurrentPosition(Integer
											.parseInt(GlobalData.timeControlByData
													.getModeList().get(i))
											- GlobalData.soundTotal);
						}
						adapter.ChangeCheckBox(position);
						adapter.notifyDataSetChanged();
					}
				}

			}

		} else {
			// Only data is refilled here. No new adapter is set and no change notification is
			// sent.
			data.clear();
			if (GlobalData.playType == 0) {
				data.addAll(list0);
			} else if (GlobalData.playType == 1) {
				data.addAll(list1);
			} else if (GlobalData.playType == 2) {
				data.addAll(list2);
			} else if (GlobalData.playType == 3) {
				data.addAll(list3);
			} else if (GlobalData.playType == 4) {
				data.addAll(list4);
			}
			
			// The toolbar, switch and toggles hidden for picker mode are shown again. The mode
			// label stays hidden, as Linstener left it.
			toolbar.setVisibility(View.VISIBLE);
			tb_normal.setVisibility(View.VISIBLE);
			tb_sound.setVisibility(View.VISIBLE);
			tb_voice.setVisibility(View.VISIBLE);
			tb_dynamicvoice.setVisibility(View.VISIBLE);
			tb_dynamicsound.setVisibility(View.VISIBLE);
			switchplaytype.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns to normal control (isPageOrControl = 1), rebuilds every list, and shows the list for
	 * GlobalData.playType with a fresh adapter. The time-control picker keeps what onCreate set up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume!");
		// A picker screen keeps the locked list from onCreate and is not rebuilt.
		if (slidetoAnim) {
			return;
		}
		isRestart = true;
		data.clear();
		GlobalData.isPageOrControl = 1;
		// The lists are always rebuilt from the current GlobalData totals. A new adapter of the
		// matching type then shows the list for GlobalData.playType.
		init();
		int playType = GlobalData.playType;
		if (playType == 0) {
			data.addAll(list0);
			adapter = new DragListAdapter(adapter.context, data, 0);
			dragListView.setAdapter(adapter);
		} else if (playType == 1) {
			data.addAll(list1);
			adapter = new DragListAdapter(adapter.context, data, 1);
			dragListView.setAdapter(adapter);
		} else if (playType == 2) {
			data.addAll(list2);
			adapter = new DragListAdapter(adapter.context, data, 2);
			dragListView.setAdapter(adapter);
		} else if (playType == 3) {
			data.addAll(list3);
			adapter = new DragListAdapter(adapter.context, data, 3);
			dragListView.setAdapter(adapter);
		} else if (playType == 4) {
			data.addAll(list4);
			adapter = new DragListAdapter(adapter.context, data, 4);
			dragListView.setAdapter(adapter);
		}
		switchbackground();
		mode.setText(getString(R.string.currentMode) + GlobalData.playMode);
		// autoFlag 0 turns the switch on. Values 1 and 2 turn it off, and any other value leaves
		// it unchanged.
		if (GlobalData.autoFlag == 0) {
			switchplaytype.setChecked(true);
		} else if (GlobalData.autoFlag == 1 || GlobalData.autoFlag == 2) {
			switchplaytype.setChecked(false);
		}
	}

	@Override
	protected void onRestart() {
		// Android calls onResume after this, and onResume rebuilds the lists and adapter again.
		super.onRestart();
		System.out.println("onRestart!");
		if (slidetoAnim) {
			return;
		}
		isRestart = true;
		data.clear();
		GlobalData.isPageOrControl = 1;
		// Lists are rebuilt only if list0 was left empty.
		if (list0.isEmpty()) {
			init();
		}
		int playType = GlobalData.playType;
		if (playType == 0) {
			data.addAll(list0);
			adapter = new DragListAdapter(adapter.context, data, 0);
			dragListView.setAdapter(adapter);
		} else if (playType == 1) {
			data.addAll(list1);
			adapter = new DragListAdapter(adapter.context, data, 1);
			dragListView.setAdapter(adapter);
		} else if (playType == 2) {
			data.addAll(list2);
			adapter = new DragListAdapter(adapter.context, data, 2);
			dragListView.setAdapter(adapter);
		} else if (playType == 3) {
			data.addAll(list3);
			adapter = new DragListAdapter(adapter.context, data, 3);
			dragListView.setAdapter(adapter);
		} else if (playType == 4) {
			data.addAll(list4);
			adapter = new DragListAdapter(adapter.context, data, 4);
			dragListView.setAdapter(adapter);
		}
		switchbackground();
		mode.setText(getString(R.string.currentMode) + GlobalData.playMode);
		if (GlobalData.autoFlag == 0) {
			switchplaytype.setChecked(true);
		} else if (GlobalData.autoFlag == 1 || GlobalData.autoFlag == 2) {
			switchplaytype.setChecked(false);
		}

	}

	/**
	 * Rebuilds the five mode lists on the application object and keeps references to them here.
	 */
	private void init() {
		int soundTotal = GlobalData.soundTotal;
		// Picture modes are the effect total minus the sound modes. For example, effTotal 30 and
		// soundTotal 10 give 20 rows in list0, 10 rows each in list1 and list2, and dynamicTotal
		// rows each in list3 and list4.
		int pictureTotal = GlobalData.effTotal - soundTotal;
		int dynamicTotal = GlobalData.dynamicTotal;
		GlobalData.app.setList0(GlobalData.app.ListSet(pictureTotal, 0,0));
		GlobalData.app.setList1(GlobalData.app.ListSet(soundTotal, 1,0));
		GlobalData.app.setList2(GlobalData.app.ListSet(soundTotal, 2,0));
		GlobalData.app.setList3(GlobalData.app.ListSet(dynamicTotal, 3,0));
		GlobalData.app.setList4(GlobalData.app.ListSet(dynamicTotal, 4,0));

		list0 = GlobalData.app.getList0();
		list1 = GlobalData.app.getList1();
		list2 = GlobalData.app.getList2();
		list3 = GlobalData.app.getList3();
		list4 = GlobalData.app.getList4();
	}

	private void findcontrol() {
		toolbar = (LinearLayout) findViewById(R.id.animation_rl_draglist_edit);
		tb_normal = (ToggleButton) findViewById(R.id.tb_normal);
		tb_sound = (ToggleButton) findViewById(R.id.tb_sound);
		tb_voice = (ToggleButton) findViewById(R.id.tb_voice);
		tb_dynamicvoice = (ToggleButton) findViewById(R.id.tb_dynamicvoice);
		tb_dynamicsound = (ToggleButton) findViewById(R.id.tb_dynamicsound);

		// This is the only adapter built with the activity itself. Every later adapter takes
		// adapter.context from the one before it, so this must run before them.
		adapter = new DragListAdapter(this, data, GlobalData.playType);
		dragListView = (DragListView) findViewById(R.id.animation_draglist);

		dragListView.setAdapter(adapter);
		mode = (TextView) findViewById(R.id.currentmode);

		add_Btn = (Button) findViewById(R.id.animation_btn_drag_add);
		del_Btn = (Button) findViewById(R.id.animation_btn_drag_del);
		allSelect_Btn = (Button) findViewById(R.id.animation_btn_draglist_allcheck);
		back_Btn = (Button) findViewById(R.id.animation_btn_draglist_back);
		dragListaddOrDel = (RelativeLayout) findViewById(R.id.animation_rl_darglist_add_del);
		dragSelectallOrBack = (RelativeLayout) findViewById(R.id.animation_rl_draglist_title);

		switchplaytype = (ToggleButton) findViewById(R.id.animation_togbtn_switchplaytype);
		istrue = true;
		if (GlobalData.autoFlag == 0) {
			switchplaytype.setChecked(true);
		} else if (GlobalData.autoFlag == 1 || GlobalData.autoFlag == 2) {
			switchplaytype.setChecked(false);
		}

		mode.setText(getString(R.string.currentMode) + GlobalData.playMode);
		 // With no sound modes the voice and sound toggles cannot be clicked, and with no dynamic
		 // modes the two dynamic toggles cannot be clicked.
		 if (GlobalData.soundTotal == 0) {
			 tb_sound.setClickable(false);
			 tb_voice.setClickable(false);
		} else {
			tb_sound.setClickable(true);
			tb_voice.setClickable(true);
		 }
		 if (GlobalData.dynamicTotal == 0) {
			 tb_dynamicvoice.setClickable(false);
			 tb_dynamicsound.setClickable(false);
		} else {
			tb_dynamicvoice.setClickable(true);
			tb_dynamicsound.setClickable(true);
		}
	}

	/**
	 * Wires the five toggles as a one-of-five group, their long clicks, row taps and the switch,
	 * and then checks the toggle for GlobalData.playType. The list starts locked with an empty
	 * type 0 adapter.
	 */
	private void Linstener() {
		mode.setVisibility(View.GONE);
		dragListView.isLock = true;
		adapter = new DragListAdapter(adapter.context, data, 0);
		dragListView.setAdapter(adapter);

		tb_normal
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// Unchecking the other toggles fires their listeners with false. Because
						// this toggle is already checked at that point, they do not re-check
						// themselves, so exactly one toggle ends up checked.
						if (arg1) {
							tb_sound.setChecked(false);
							tb_voice.setChecked(false);
							tb_dynamicvoice.setChecked(false);
							tb_dynamicsound.setChecked(false);
							data.clear();
							data.addAll(list0);
							dragListView.isLock = true;
							adapter = new DragListAdapter(adapter.context,
									data, 0);
							dragListView.setAdapter(adapter);
							switchbackground();
						} else {
							if (!tb_sound.isChecked()
									&& !tb_voice.isChecked()
									&& !tb_dynamicvoice.isChecked()
									&& !tb_dynamicsound.isChecked()) {
								tb_normal.setChecked(true);
							}
						}
						// Every selection change clears isSendTo, so later long clicks and row
						// taps send again.
						if (isSendTo) {
							isSendTo = false;
						}
					}
				});
		// Voice and sound toggles get listeners only when sound modes exist. Otherwise they stay
		// inert.
		if (GlobalData.soundTotal != 0) {
			tb_voice.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
					if (arg1) {
						tb_normal.setChecked(false);
						tb_sound.setChecked(false);
						tb_dynamicvoice.setChecked(false);
						tb_dynamicsound.setChecked(false);
						data.clear();
						data.addAll(list1);
						dragListView.isLock = true;
						adapter = new DragListAdapter(adapter.context, data, 1);
						dragListView.setAdapter(adapter);
						switchbackground();
					} else {
						if (!tb_normal.isChecked()
								&& !tb_sound.isChecked()
								&& !tb_dynamicvoice.isChecked()
								&& !tb_dynamicsound.isChecked()) {
							tb_voice.setChecked(true);
						}
					}
					if (isSendTo) {
						isSendTo = false;
					}
				}
			});

			tb_sound
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if (arg1) {
								tb_normal.setChecked(false);
								tb_voice.setChecked(false);
								tb_dynamicvoice.setChecked(false);
								tb_dynamicsound.setChecked(false);
								data.clear();
								data.addAll(list2);
								dragListView.isLock = true;
								adapter = new DragListAdapter(adapter.context,
										data, 2);
								dragListView.setAdapter(adapter);
								switchbackground();
							} else {
								if (!tb_normal.isChecked()
										&& !tb_voice.isChecked()
										&& !tb_dynamicvoice.isChecked()
										&& !tb_dynamicsound.isChecked()) {
									tb_sound.setChecked(true);
								}
							}
							if (isSendTo) {
								isSendTo = false;
							}
						}
					});
			tb_voice.setLongClickable(true);
			tb_sound.setLongClickable(true);
		}
		if (GlobalData.dynamicTotal != 0) {
			tb_dynamicvoice
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if (arg1) {
								tb_normal.setChecked(false);
								tb_voice.setChecked(false);
								tb_sound.setChecked(false);
								tb_dynamicsound.setChecked(false);
								data.clear();
								data.addAll(list3);
								dragListView.isLock = true;
								adapter = new DragListAdapter(adapter.context,
										data, 3);
								dragListView.setAdapter(adapter);
								switchbackground();
							} else {
								if (!tb_normal.isChecked()
										&& !tb_voice.isChecked()
										&& !tb_sound.isChecked()
										&& !tb_dynamicsound.isChecked()) {
									tb_dynamicvoice.setChecked(true);
								}
							}
							if (isSendTo) {
								isSendTo = false;
							}
						}
					});

			tb_dynamicsound
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) {
							if (arg1) {
								tb_normal.setChecked(false);
								tb_voice.setChecked(false);
								tb_sound.setChecked(false);
								tb_dynamicvoice.setChecked(false);
								data.clear();
								data.addAll(list4);
								dragListView.isLock = true;
								adapter = new DragListAdapter(adapter.context,
										data, 4);
								dragListView.setAdapter(adapter);
								switchbackground();
							} else {
								if (!tb_normal.isChecked()
										&& !tb_voice.isChecked()
										&& !tb_sound.isChecked()
										&& !tb_dynamicvoice.isChecked()) {
									tb_dynamicsound.setChecked(true);
								}
							}
							if (isSendTo) {
								isSendTo = false;
							}
						}
					});
			tb_dynamicvoice.setLongClickable(true);
			tb_dynamicsound.setLongClickable(true);
		}
		tb_normal.setLongClickable(true);
		// A long click selects the type and sends its first mode at once. The first setPlayList
		// argument follows the switch state chosen here: 0 with the switch on, 1 with it off.
		tb_normal.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				Log.i("ToggleButton", "tb_normal :  long click");
				tb_normal.setChecked(true);
				// If looping is already running on this type, the switch is turned on and 0 is
				// sent. Calling setChecked does not fire the switch's click listener, so autoFlag
				// is left unchanged.
				if (GlobalData.autoFlag == 1 && GlobalData.playType == 0) {
					switchplaytype.setChecked(true);
					
					// The first picture mode comes after all sound modes. For example, soundTotal
					// 10 gives playMode 11.
					GlobalData.playMode = GlobalData.soundTotal + 1;
					if (GlobalData.rgbCommunication != null) {
						if (GlobalData.rgbCommunication.getRgbRules() != null) {
							if (!isSendTo) {
								GlobalData.rgbCommunication.getRgbRules()
										.setPlayList(0, 0, 0, GlobalData.playMode);
							}
						}
					} else {
						if (toast != null) {
							toast.cancel();
							toast = null;
						}
						toast = Toast.makeText(AnimationActivity.this,
								getString(R.string.rgbcommunication),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					switchplaytype.setChecked(false);
					
					GlobalData.playMode = GlobalData.soundTotal + 1;
					switchbackground();
					if (GlobalData.rgbCommunication != null) {
						if (GlobalData.rgbCommunication.getRgbRules() != null) {
							if (!isSendTo) {
								GlobalData.rgbCommunication.getRgbRules()
										.setPlayList(1, 0, 0, GlobalData.playMode);
							}
						}
					} else {
						if (toast != null) {
							toast.cancel();
							toast = null;
						}
						toast = Toast.makeText(AnimationActivity.this,
								getString(R.string.rgbcommunication),
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				return true;
			}
		});
		if (GlobalData.soundTotal != 0) {
			tb_voice.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					Log.i("ToggleButton", "tb_voice :  long click");
					tb_voice.setChecked(true);
					// In this branch the voice long click sends mode 1 but leaves
					// GlobalData.playMode unchanged. The other branch sets it to 1 and
					// re-highlights.
					if (GlobalData.autoFlag == 1 && GlobalData.playType == 1) {
						switchplaytype.setChecked(true);
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(0, 0, 1, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						switchplaytype.setChecked(false);
						// Sound and dynamic types number their modes from 1 with no offset.
						GlobalData.playMode = 1;
						switchbackground();
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(1, 0, 1, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					return true;
				}
			});
			tb_sound.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					Log.i("ToggleButton", "tb_voice :  long click");
					tb_sound.setChecked(true);
					if (GlobalData.autoFlag == 1 && GlobalData.playType == 2) {
						switchplaytype.setChecked(true);
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(0, 0, 2, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						switchplaytype.setChecked(false);
						GlobalData.playMode = 1;
						switchbackground();
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(1, 0, 2, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					return true;
				}
			});
		}
		if (GlobalData.dynamicTotal != 0) {
			tb_dynamicvoice.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					Log.i("ToggleButton",
							"tb_dynamicvoice :  long click");
					tb_dynamicvoice.setChecked(true);
					if (GlobalData.autoFlag == 1 && GlobalData.playType == 3) {
						switchplaytype.setChecked(true);
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(0, 0, 3, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						switchplaytype.setChecked(false);
						GlobalData.playMode = 1;
						switchbackground();
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(1, 0, 3, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					return true;
				}
			});
			tb_dynamicsound.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					Log.i("ToggleButton",
							"tb_dynamicsound :  long click");
					tb_dynamicsound.setChecked(true);
					if (GlobalData.autoFlag == 1 && GlobalData.playType == 4) {
						switchplaytype.setChecked(true);
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(0, 0, 4, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						switchplaytype.setChecked(false);
						GlobalData.playMode = 1;
						switchbackground();
						if (GlobalData.rgbCommunication != null) {
							if (GlobalData.rgbCommunication.getRgbRules() != null) {
								if (!isSendTo) {
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(1, 0, 4, 1);
								}
							}
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							toast = Toast.makeText(AnimationActivity.this,
									getString(R.string.rgbcommunication),
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					return true;
				}
			});
		}

		// Tapping a row turns the switch on, sets autoFlag and contType to 0, and makes the tapped
		// row's type the current play type. The field data is hidden here by the local variable of
		// the same name.
		dragListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				switchplaytype.setChecked(true);
				GlobalData.autoFlag = 0;
				GlobalData.contType = 0;
				PlayTypeData data = adapter.getItem(position);
				System.out.println("Mode : " + data.getMode());
				System.out.println("playtype  :" + data.getPlaytype());
				System.out.println("Num :" + data.getNum());

				GlobalData.playType = data.getPlaytype();

				if (GlobalData.rgbCommunication != null) {
					if (GlobalData.rgbCommunication.getRgbRules() != null) {
						if (!isSendTo) {
							// In picker mode a tap only highlights the row and does not send
							// anything.
							if (GlobalData.isPageOrControl == 1) {
								if (GlobalData.playType == 0) {
									// Picture rows are numbered after the sound modes. For
									// example, row number 3 with soundTotal 10 sends playMode 13.
									GlobalData.playMode = data.getNum()
											+ GlobalData.soundTotal;
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(GlobalData.playMode);
								} else {
									GlobalData.playMode = data.getNum();
									GlobalData.rgbCommunication.getRgbRules()
											.setPlayList(GlobalData.playMode);
								}
							}
						}
					}
				} else {
					if (toast != null) {
						toast.cancel();
						toast = null;
					}
					toast = Toast.makeText(AnimationActivity.this,
							getString(R.string.rgbcommunication),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				// The tapped row is highlighted even when nothing was sent.
				adapter.ChangeBackground(position);
				adapter.notifyDataSetChanged();
				// Recorded so a later PLAYLIST_MSG for this same mode does not re-highlight it.
				oldplayMode = GlobalData.playMode;
			}
		});

		// By the time the click listener runs, the toggle has already flipped. Unchecked means
		// looping was just switched on (autoFlag 1, first argument 1), and checked means it was
		// just switched off (autoFlag 0, first argument 0).
		switchplaytype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!slidetoAnim) {
					// playType and playMode are reset to the first mode of whichever toggle is
					// checked, using the same numbering as the long clicks.
					if (!switchplaytype.isChecked()) {
						// 播放相应模式
						Log.i("autoFlag", "播放相应模式");
						GlobalData.autoFlag = 1;

						if (tb_normal.isChecked()) {
							GlobalData.playType = 0;
							GlobalData.playMode = GlobalData.soundTotal + 1;
						} else if (tb_sound.isChecked()) {
							GlobalData.playType = 2;
							GlobalData.playMode = 1;
						} else if (tb_voice.isChecked()) {
							GlobalData.playType = 1;
							GlobalData.playMode = 1;
						} else if (tb_dynamicvoice.isChecked()) {
							GlobalData.playType = 3;
							GlobalData.playMode = 1;
						} else if (tb_dynamicsound.isChecked()) {
							GlobalData.playType = 4;
							GlobalData.playMode = 1;
						}
						if (showToast()) {
							GlobalData.rgbCommunication
									.getRgbRules()
									.setPlayList(1, GlobalData.contType,
											GlobalData.playType,
											GlobalData.playMode);
						}
					} else {
						// 关闭循环模式
						Log.i("autoFlag", "关闭循环模式");
						GlobalData.autoFlag = 0;

						if (tb_normal.isChecked()) {
							GlobalData.playType = 0;
							GlobalData.playMode = GlobalData.soundTotal + 1;
						} else if (tb_sound.isChecked()) {
							GlobalData.playType = 2;
							GlobalData.playMode = 1;
						} else if (tb_voice.isChecked()) {
							GlobalData.playType = 1;
							GlobalData.playMode = 1;
						} else if (tb_dynamicvoice.isChecked()) {
							GlobalData.playType = 3;
							GlobalData.playMode = 1;
						} else if (tb_dynamicsound.isChecked()) {
							GlobalData.playType = 4;
							GlobalData.playMode = 1;
						}
						if (showToast()) {
							GlobalData.rgbCommunication
									.getRgbRules()
									.setPlayList(0, GlobalData.contType,
											GlobalData.playType,
											GlobalData.playMode);
						}
						// Makes the next switchbackground look up a type 0 row by playMode minus
						// soundTotal, as for looping.
						isClick = true;
					}
					switchbackground();
				} else {
					slidetoAnim = false;
				}
			}
		
		});
		// Checking the toggle fires its listener, which loads the matching list and highlights the
		// mode. For voice, sound and the two dynamic types this only happens when their totals are
		// nonzero.
		if (GlobalData.playType == 0) {
			tb_normal.setChecked(true);
		} else if (GlobalData.playType == 1) {
			tb_voice.setChecked(true);
		} else if (GlobalData.playType == 2) {
			tb_sound.setChecked(true);
		} else if (GlobalData.playType == 3) {
			tb_dynamicvoice.setChecked(true);
		} else if (GlobalData.playType == 4) {
			tb_dynamicsound.setChecked(true);
		}

	}

	/**
	 * Highlights and scrolls to the row for GlobalData.playMode in the current adapter. For type 0
	 * while looping, or right after the switch was clicked on, the lookup uses playMode minus
	 * soundTotal.
	 */
	private void switchbackground() {
		try {
			if (adapter != null) {
				// Resetting oldplayMode first means the equality check below does not block a
				// repeat highlight of the same mode. Only playMode 0 or a mode not found in the
				// list skips it.
				oldplayMode = -1;
				// The mode is looked up as the branch below looks it up.
				if (oldplayMode != GlobalData.playMode
						&& GlobalData.playMode != 0
						&& adapter.getCurrentPosition(GlobalData.playType == 0
								&& (GlobalData.autoFlag == 1 || isClick) ? GlobalData.playMode
								- GlobalData.soundTotal : GlobalData.playMode) != -1) {
					if (GlobalData.autoFlag == 1
							&& GlobalData.playType == 0) {
						adapter.ChangeBackground(adapter
								.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal));
						adapter.notifyDataSetChanged();
						dragListView.setSelectionFromTop(
								adapter.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal),
								adapter.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal));
					} else if (isClick && GlobalData.playType == 0) {
						adapter.ChangeBackground(adapter
								.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal));
						adapter.notifyDataSetChanged();
						dragListView.setSelectionFromTop(
								adapter.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal),
								adapter.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal));
						isClick = false;
					} else {
						adapter.ChangeBackground(adapter
								.getCurrentPosition(GlobalData.playMode));
						adapter.notifyDataSetChanged();
						dragListView.setSelectionFromTop(
								adapter.getCurrentPosition(GlobalData.playMode),
								adapter.getCurrentPosition(GlobalData.playMode));
					}
				}
				// Recorded even when no row matched, so handlers treat this mode as already shown.
				oldplayMode = GlobalData.playMode;
			}
		} catch (Exception ex) {
			Log.e("检查：", "改变背景错误 = " + ex);
		}

	}

	/**
	 * Returns true only when both rgbCommunication and its rules exist, so callers can call
	 * getRgbRules().setPlayList right after. A toast appears only when rgbCommunication itself is
	 * null.
	 */
	private boolean showToast() {
		boolean iscommicate = false;
		if (GlobalData.rgbCommunication != null) {
			if (GlobalData.rgbCommunication.getRgbRules() != null) {
				iscommicate = true;
			}
		} else {
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			toast = Toast.makeText(AnimationActivity.this,
					getString(R.string.rgbcommunication), Toast.LENGTH_SHORT);
			toast.show();
		}
		return iscommicate;
	}

	/**
	 * Receives UI updates from the application. PLAYLIST_MSG syncs the toggles, highlight, switch
	 * and label with the current GlobalData state. Message 1 rebuilds the lists first.
	 */
	public Handler animationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Syncs the toggles with playType. Checking a toggle fires its listener and reloads
			// that type's list before the row lookup below.
			case HandlerMessage.PLAYLIST_MSG:
				System.out.println("come ola");
				// A null switch means findcontrol has not run yet, so only firsttoanim is set.
				if (switchplaytype != null) {
					if (GlobalData.playType == 0) {
						tb_normal.setChecked(true);
					} else if (GlobalData.playType == 1) {
						tb_voice.setChecked(true);
					} else if (GlobalData.playType == 2) {
						tb_sound.setChecked(true);
					} else if (GlobalData.playType == 3) {
						tb_dynamicvoice.setChecked(true);
					} else if (GlobalData.playType == 4) {
						tb_dynamicsound.setChecked(true);
					}
					if (oldplayMode != GlobalData.playMode
							&& GlobalData.playMode != 0) {
						Log.i("检查读取的数据", "PLAYLIST_MSG = " + GlobalData.playMode);

						// When looping on type 0, rows are looked up by playMode minus soundTotal,
						// and the mode effTotal + 1 is excluded. In every other case the raw
						// playMode is looked up. If no row is found, the else branch shows a
						// toast.
						if ((GlobalData.playType == 0
								&& GlobalData.autoFlag == 1
								&& adapter.getCurrentPosition(GlobalData.playMode
										- GlobalData.soundTotal) != -1 && GlobalData.playMode != GlobalData.effTotal + 1)
								|| (GlobalData.playType == 0
										&& GlobalData.autoFlag != 1 && adapter
										.getCurrentPosition(GlobalData.playMode) != -1)
								|| (GlobalData.playType != 0
										&& GlobalData.autoFlag != 1 && adapter
										.getCurrentPosition(GlobalData.playMode) != -1)
								|| (GlobalData.playType != 0
										&& GlobalData.autoFlag == 1 && adapter
										.getCurrentPosition(GlobalData.playMode) != -1)) {
							try {

								if (GlobalData.autoFlag == 1
										&& GlobalData.playType == 0) {
									adapter.ChangeBackground(adapter
											.getCurrentPosition(GlobalData.playMode
													- GlobalData.soundTotal));

									adapter.notifyDataSetChanged();
									dragListView
											.setSelectionFromTop(
													adapter.getCurrentPosition(GlobalData.playMode
															- GlobalData.soundTotal),
													adapter.getCurrentPosition(GlobalData.playMode
															- GlobalData.soundTotal));
								} else {
									adapter.ChangeBackground(adapter
											.getCurrentPosition(GlobalData.playMode));

									adapter.notifyDataSetChanged();
									dragListView.setSelectionFromTop(
											adapter.getCurrentPosition(GlobalData.playMode),
											adapter.getCurrentPosition(GlobalData.playMode));

								}
							} catch (Exception e) {
								Log.e("检查", "error:" + e);
							}

						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							// For example, with effTotal 30 and soundTotal 10, playMode 21 shows
							// the blackmode text. Any other missing mode shows NoMode.
							if (GlobalData.playMode == GlobalData.effTotal
									- GlobalData.soundTotal + 1) {
								toast = Toast.makeText(
										AnimationActivity.this,
										getString(R.string.blackmode),
										Toast.LENGTH_SHORT);
							} else {
								toast = Toast.makeText(AnimationActivity.this,
										getString(R.string.NoMode),
										Toast.LENGTH_SHORT);
							}
							toast.show();
						}

					}
					// Stored even when no row was found, so the same mode does not show the toast
					// again.
					oldplayMode = GlobalData.playMode;

					if (GlobalData.autoFlag == 0) {
						switchplaytype.setChecked(true);
					} else if (GlobalData.autoFlag == 1
							|| GlobalData.autoFlag == 2) {
						switchplaytype.setChecked(false);
					}
					mode.setText(getString(R.string.currentMode)
							+ GlobalData.playMode);

				} else {
					firsttoanim = 1;
				}

				break;
			// Rebuilds list0..list4 as init does, refills data for the checked toggle, then
			// highlights, relabels and resyncs the switch.
			case HandlerMessage.SYN_MSG:
				int soundTotal = GlobalData.soundTotal;
				int pictureTotal = GlobalData.effTotal - soundTotal;
				int dynamicTotal = GlobalData.dynamicTotal;
				if (GlobalData.app != null) {
					GlobalData.app.setList0(GlobalData.app.ListSet(pictureTotal,
							0, 0));
					GlobalData.app.setList1(GlobalData.app.ListSet(soundTotal,
							1, 0));
					GlobalData.app
							.setList2(GlobalData.app.ListSet(soundTotal, 2, 0));
					GlobalData.app.setList3(GlobalData.app.ListSet(dynamicTotal,
							3, 0));
					GlobalData.app.setList4(GlobalData.app.ListSet(dynamicTotal,
							4, 0));

					list0 = GlobalData.app.getList0();
					list1 = GlobalData.app.getList1();
					list2 = GlobalData.app.getList2();
					list3 = GlobalData.app.getList3();
					list4 = GlobalData.app.getList4();
					// The list shown is rebuilt too, for the type whose toggle stays checked.
					data.clear();
					// The list is chosen by the checked toggle, but the new adapter's type comes
					// from GlobalData.playType.
					if (tb_normal.isChecked()) {
						data.addAll(list0);
					} else if (tb_voice.isChecked()) {
						data.addAll(list1);
					} else if (tb_sound.isChecked()) {
						data.addAll(list2);
					} else if (tb_dynamicvoice.isChecked()) {
						data.addAll(list3);
					} else if (tb_dynamicsound.isChecked()) {
						data.addAll(list4);
					}
					adapter = new DragListAdapter(adapter.context, data, GlobalData.playType);
					dragListView.setAdapter(adapter);

					// Looks up the raw playMode, with no soundTotal offset even for type 0.
					if (oldplayMode != GlobalData.playMode
							&& GlobalData.playMode != 0) {
						if (adapter.getCurrentPosition(GlobalData.playMode) != -1) {

							adapter.ChangeBackground(adapter
									.getCurrentPosition(GlobalData.playMode));

							adapter.notifyDataSetChanged();
							dragListView.setSelectionFromTop(
									adapter.getCurrentPosition(GlobalData.playMode),
									adapter.getCurrentPosition(GlobalData.playMode));
						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							if (GlobalData.playMode == GlobalData.effTotal
									- GlobalData.soundTotal + 1) {
								toast = Toast.makeText(
										AnimationActivity.this,
										getString(R.string.blackmode),
										Toast.LENGTH_SHORT);
							} else {
								toast = Toast.makeText(AnimationActivity.this,
										getString(R.string.NoMode),
										Toast.LENGTH_SHORT);
							}
							toast.show();
						}
					}
					oldplayMode = GlobalData.playMode;
					// The new list's row for the mode is lit, as after a toggle loads its list.
					switchbackground();

					mode.setText(getString(R.string.currentMode)
							+ GlobalData.playMode);
					// While looping, the toggle is moved to the looping type. Its listener then
					// reloads data with a fresh adapter.
					if (GlobalData.autoFlag == 1) {
						if (GlobalData.playType == 0) {
							tb_normal.setChecked(true);
						} else if (GlobalData.playType == 1) {
							tb_voice.setChecked(true);
						} else if (GlobalData.playType == 2) {
							tb_sound.setChecked(true);
						} else if (GlobalData.playType == 3) {
							tb_dynamicvoice.setChecked(true);
						} else if (GlobalData.playType == 4) {
							tb_dynamicsound.setChecked(true);
						}
					}
				} else {
					firsttoanim = 1;
				}

				// This highlight runs only if oldplayMode still differs from the current mode, as
				// when GlobalData.app was null and nothing above was rebuilt. It then refreshes
				// the switch and label.
				if (switchplaytype != null) {

					if (oldplayMode != GlobalData.playMode
							&& GlobalData.playMode != 0) {

						if (adapter.getCurrentPosition(GlobalData.playMode) != -1) {

							adapter.ChangeBackground(adapter
									.getCurrentPosition(GlobalData.playMode));

							adapter.notifyDataSetChanged();
							dragListView.setSelectionFromTop(
									adapter.getCurrentPosition(GlobalData.playMode),
									adapter.getCurrentPosition(GlobalData.playMode));

						} else {
							if (toast != null) {
								toast.cancel();
								toast = null;
							}
							if (GlobalData.playMode == GlobalData.effTotal
									- GlobalData.soundTotal + 1) {
								toast = Toast.makeText(
										AnimationActivity.this,
										getString(R.string.blackmode),
										Toast.LENGTH_SHORT);
							} else {
								toast = Toast.makeText(AnimationActivity.this,
										getString(R.string.NoMode),
										Toast.LENGTH_SHORT);
							}
							toast.show();

						}

					}
					oldplayMode = GlobalData.playMode;
					istrue = true;
					if (GlobalData.autoFlag == 0) {
						switchplaytype.setChecked(true);
					} else if (GlobalData.autoFlag == 1
							|| GlobalData.autoFlag == 2) {
						switchplaytype.setChecked(false);
					}
					mode.setText(getString(R.string.currentMode)
							+ GlobalData.playMode);

				} else {
					firsttoanim = 1;
				}
				break;

			}
		}

	};

}
