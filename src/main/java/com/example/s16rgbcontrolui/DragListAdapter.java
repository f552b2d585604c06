/*
 * Backs a reorderable list of PlayTypeData rows, each with a play CheckBox that adds the row's
 * mode to GlobalData.timeControlByData and to the adapter's own TimeControlByWeek. Selection is
 * kept in the select map and, in the ordered case, as a 1-based pick order in choseNum, with num
 * as the next number to hand out. Both maps are keyed by list position, so exchange moves them
 * along with the row. setInvisiblePosition, setLastFlag and setHeight feed getView's drag effect,
 * which blanks the dragged row and slides its neighbours. copyList, exchangeCopy and pastList work
 * on a second list that replaces the shown one when pasted back.
 */
package com.example.s16rgbcontrolui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.GlobalData;
import com.example.data.PlayTypeData;
import com.example.data.TimeControlByWeek;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DragListAdapter extends BaseAdapter {
	/**
	 * Built from GlobalData.timeControlByWeek; getView rebuilds it when
	 * GlobalData.TimecontrolNumber changes and otherwise stores it back into GlobalData.
	 */
	TimeControlByWeek timeControlByWeek = new TimeControlByWeek(
			GlobalData.timeControlByWeek);

	private static final String TAG = "DragListAdapter";
	Context context;
	private ArrayList<PlayTypeData> list;
	/**
	 * Next pick-order number to hand out; after k ordered picks it is k+1.
	 */
	private int num = 1;
	ArrayList<PlayTypeData> delRecord;
	/**
	 * Pick order per position: 1 for the first row picked, 2 for the next, and -1 when the row is
	 * not picked.
	 */
	private HashMap<Integer, Integer> choseNum = new HashMap<Integer, Integer>();
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> isChange = new HashMap<Integer, Boolean>();
	private int oldposition = 0;// 储存点中的post
	private int height;
	 private int totalplay=0;
	public DragListAdapter(Context context, ArrayList<PlayTypeData> list, int playType) {
		super();
		this.context = context;
		this.list = list;
		// Field initializers, including select further down, run before this body, so every map
		// exists here; a list of 3 gets keys 0, 1 and 2 in each.
		for (int i = 0; i < list.size(); i++) {
			ischeck.put(i, false);
			visiblecheck.put(i, View.GONE);
			visibleselect.put(i, View.GONE);
			isChange.put(i, false);
			select.put(i, false);
			choseNum.put(i, -1);
		}
		// The counter always restarts at 1.
		this.num = 1;
		this.currentPlayType=playType;
	}

	
	public void showDropItem(boolean showItem) {
		ShowItem = showItem;
	}

	public void setInvisiblePosition(int position) {
		invisilePosition = position;
	}





	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so each inflated row looks up its views
		// only once.
		if (convertView == null)  {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.animation_anidrag_list_item, null);
			holder = new ViewHolder();
			holder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
			holder.textView = (TextView) convertView
					.findViewById(R.id.animation_tv_draglist_item);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.animation_imgv_drag);
			holder.selected=(ImageView)convertView.findViewById(R.id.animation_imgv_allselect_check);
			holder.cb_play = (CheckBox) convertView
					.findViewById(R.id.animation_cb_play);
			holder.ceb = (CheckBox) convertView
					.findViewById(R.id.animation_cb_draglist_item);
			
			convertView.setTag(holder);
		}else{ 
			holder=(ViewHolder)convertView.getTag();
		}
		String mode="";
		// Play types 0 to 4 each pick a label; any other value leaves the mode text empty.
		if(list.get(position).getPlaytype()==0){
			
		
			
				mode=context.getResources().getString(R.string.normal);
			
			}
		else if(list.get(position).getPlaytype()==1){
			
			
				mode=context.getResources().getString(R.string.voicecontrol);
			}
		else if(list.get(position).getPlaytype()==2){
			
			
				mode=context.getResources().getString(R.string.musiccontrol);
			}else if(list.get(position).getPlaytype()==3){
				
			
				mode=context.getResources().getString(R.string.dynamicvoicecontrol);
				}else if(list.get(position).getPlaytype()==4){
					
				
					mode=context.getResources().getString(R.string.dynamicsoundcontrol);
					}
		holder.ceb.setVisibility(View.GONE);
	
		holder.textView.setText(""+list.get(position).getMode()+"\n"+context.getResources().getString(R.string.mode)+mode);
		holder.ceb.setChecked(ischeck.get(position));
		holder.imageView.setVisibility(visiblecheck.get(position));
		holder.selected.setVisibility(visibleselect.get(position));
		holder.cb_play.setChecked(false);
		delRecord = new ArrayList<PlayTypeData>();
		holder.ceb.setChecked(true);
		holder.ceb.setEnabled(false);
		// A focusable CheckBox inside a ListView row takes the row's own item click, so focus is
		// dropped when isPageOrControl is 1.
		if(GlobalData.isPageOrControl==1)
		{
			holder.ceb.setFocusable(false);
			holder.cb_play.setFocusable(false);
		}else{
			holder.ceb.setFocusable(true);
			holder.cb_play.setFocusable(true);
		}
		holder.ceb.setText("No . "+(position+1));
		if(GlobalData.isPageOrControl==0){
		holder.cb_play.setVisibility(View.VISIBLE);
		holder.tv_number.setVisibility(View.VISIBLE);
		}else{
			holder.cb_play.setVisibility(View.GONE);
			holder.tv_number.setVisibility(View.GONE);
		}
		if (isChange.get(position)) {
			convertView.setBackgroundColor(Color.rgb(0x84, 0xac, 0xc7));

		} else {
			

			convertView.setBackgroundColor(Color.WHITE);
		}

		// Every recycled row is rewritten here, so an unpicked position clears a number left
		// behind by another row.
		if (choseNum.get(position) != -1) {
			holder.tv_number.setText(String.valueOf(choseNum.get(position)));
		}else{
			holder.tv_number.setText("");
		}

		Log.i("检查", "draglist 进入后:" + GlobalData.TimecontrolNumber);
		timeControlByWeek.FillMode();
		// When the time-control number has moved on, the local object is rebuilt from GlobalData;
		// otherwise the global field is pointed at this adapter's object.
		if (GlobalData.OldTimecontrolNumber != GlobalData.TimecontrolNumber) {
			timeControlByWeek = new TimeControlByWeek(
					GlobalData.timeControlByWeek);
			GlobalData.OldTimecontrolNumber = GlobalData.TimecontrolNumber;
		} else {
			GlobalData.timeControlByWeek = timeControlByWeek;

		}
		// With isGPS 0, several rows may be picked in order, up to ten; otherwise picking a row
		// drops every other pick.
		if (GlobalData.isGPS == 0) {
			holder.cb_play.setOnClickListener(new DragListOnClickListener(
					holder) {

				@Override
				public void onClick(View v) {
					Log.i("检查", "draglist 点击后:" + timeControlByWeek);
					// For each "fd" entry followed by a non-"fd" entry, the list is compacted, its
					// first entry removed and the list filled again; size is re-read on each pass
					// because these calls change it.
					if (timeControlByWeek.getModeList().size() != 0) {
						for (int i = 0; i + 1 < timeControlByWeek.getModeList()
								.size(); i++) {
							if (timeControlByWeek.getModeList().get(i)
									.compareTo("fd") == 0) {

								if (timeControlByWeek.getModeList().get(i + 1)
										.compareTo("fd") != 0) {

									timeControlByWeek.ClearNullMode();
									timeControlByWeek
											.RemoveMode(timeControlByWeek
													.getModeList().get(0));
									timeControlByWeek.FillMode();
								}
							}
						}
					}
					GlobalData.timeControlByData.ClearNullMode();

					timeControlByWeek.ClearNullMode();
					// Unpicking closes the gap in the order: picks {0:1, 1:2, 2:3} with row 0
					// unpicked become {0:-1, 1:1, 2:2}, and num falls from 4 to 3.
					if (select.get(position) == true) {
						int oldnum = choseNum.get(position);
						for (int i = 0; i < list.size(); i++) {
							if (choseNum.get(i) > oldnum) {
								int t = choseNum.get(i);
								choseNum.put(i, t - 1);
							}
						}
						choseNum.put(position, -1);
						num--;
						select.put(position, false);

						// Modes are keyed by the item's number plus GlobalData.soundTotal as a
						// string, e.g. item 2 with soundTotal 10 gives "12"; adding and removing
						// use the same key.
						GlobalData.timeControlByData.RemoveMode(String
								.valueOf(list.get(position).getNum()
										+ GlobalData.soundTotal));
						timeControlByWeek.RemoveMode(String.valueOf(list
								.get(position).getNum()
								+ GlobalData.soundTotal));

					} else {
						choseNum.put(position, num++);
						select.put(position, true);
						Log.i("检查", "draglist addmode前:" + timeControlByWeek);
						GlobalData.timeControlByData.AddMode(String
								.valueOf(list.get(position).getNum()
										+ GlobalData.soundTotal));
						timeControlByWeek.AddMode(String.valueOf(list
								.get(position).getNum()
								+ GlobalData.soundTotal));
						Log.i("检查", "draglist addmode后:" + timeControlByWeek);
						// Counts picks after adding; an eleventh pick is undone at once
						// (unselected, modes removed, number returned), so at most ten stay
						// picked.
						int t = 0;
						for (int i = 0; i < select.size(); i++) {
							if (select.get(i) != null
									&& select.get(i) == true) {

								t++;
								if (t > 10) {
									Toast.makeText(
											context,
											context.getResources()
													.getString(
															R.string.nomorethanten),
											Toast.LENGTH_SHORT).show();

									select.put(position, false);
									setSelect(select);
									GlobalData.timeControlByData
											.RemoveMode(String.valueOf(list
													.get(position).getNum()
													+ GlobalData.soundTotal));
									timeControlByWeek.RemoveMode(String
											.valueOf(list.get(position)
													.getNum()
													+ GlobalData.soundTotal));
									choseNum.put(position, -1);
									num--;
									break;
								}
							}
						}

					}

					// Redraws the rows so numbers and checks follow the new maps; the parent
					// onClick does nothing.
					notifyDataSetChanged();
					super.onClick(v);

				}
			});
		} else {

			holder.cb_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean b;
					if (select.get(position) == true) {
						b = false;

					} else {
						b = true;

					}
					// Both mode lists are cleared first, so at most the newly picked row's mode
					// remains in them.
					GlobalData.timeControlByData.ClearMode();
					timeControlByWeek.ClearMode();
					System.out.println(position);
					// Picking a row unselects all the others before selecting it; unpicking only
					// clears this row.
					if (select.get(position) == false) {

						for (int i = 0; i < list.size(); i++) {
							if (select.get(i) == true) {
								GlobalData.timeControlByData
										.RemoveMode(String.valueOf(i + 1));
								timeControlByWeek.RemoveMode(String
										.valueOf(i + 1));
								System.out.println("Del Position : " + (i + 1));
							}
							select.put(i, false);
						}
						select.put(position, b);
						System.out.println("Add Position : "
								+ list.get(position).getNum());
						GlobalData.timeControlByData.AddMode(String
								.valueOf(list.get(position).getNum()
										+ GlobalData.soundTotal));
						timeControlByWeek.AddMode(String.valueOf(list.get(
								position).getNum()
								+ GlobalData.soundTotal));

						notifyDataSetChanged();
					} else {
						select.put(position, false);
						System.out.println("Del Position : "
								+ list.get(position).getNum());
						GlobalData.timeControlByData.RemoveMode(String
								.valueOf(list.get(position).getNum()
										+ GlobalData.soundTotal));
						timeControlByWeek.RemoveMode(String.valueOf(list.get(
								position).getNum()
								+ GlobalData.soundTotal));
					}
				}
			});
		}

		// A recycled view may still show another row's check, so it is reset from this position's
		// pick state.
		holder.cb_play.setChecked(getSelect().get(position));

		if (isChanged) {

			// While ShowItem is false, the dragged row is drawn as a blank slot.
			if (position == invisilePosition && !ShowItem) {
				convertView.findViewById(R.id.animation_tv_draglist_item)
						.setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.animation_imgv_drag)
						.setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.animation_cb_draglist_item)
						.setVisibility(View.INVISIBLE);
			}
			// lastFlag 1 slides rows after the blank slot up by one row height, and 0 slides rows
			// before it down; with slot 3 and height 60, row 4 moves by -60 px and stays there.
			if (lastFlag != -1) {
				if (lastFlag == 1) {

					if (position > invisilePosition) {
						Animation animation = getFromSelfAnimation(0, -height);
						convertView.startAnimation(animation);

					}

				} else if (lastFlag == 0) {
					if (position < invisilePosition) {
						Animation animation = getFromSelfAnimation(0, height);
						convertView.startAnimation(animation);

					}
				}
			}

		}

		return convertView;

	}
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		PlayTypeData startObject = getItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);
		// Moving down inserts after the target first, so the start index stays valid: [A,B,C,D]
		// with (0,2) becomes [A,B,C,A,D], then [B,C,A,D]. Moving up inserts first, which shifts
		// the start by one, so (2,0) gives [C,A,B,C,D], then [C,A,B,D].
		if (startPosition < endPosition) {
			list.add(endPosition + 1, startObject);
			list.remove(startPosition);
		} else {
			list.add(endPosition, startObject);
			list.remove(startPosition + 1);
		}
		// The row's selection and order number move with it.
		move(select, startPosition, endPosition);
		// Only select and choseNum follow the row; ischeck, visiblecheck, visibleselect and
		// isChange stay with the position.
		move(choseNum, startPosition, endPosition);
		
		// Lets the next getView pass run the blank slot and slide animations.
		isChanged = true;
	}

	/**
	 * Moves the value at startPosition to endPosition, shifting the ones between by one, as
	 * exchange moves the row.
	 */
	private <T> void move(Map<Integer, T> map, int startPosition, int endPosition) {
		// Each neighbour moves one step toward the start: {0:a,1:b,2:c} moved 0→2 gives
		// {0:b,1:c,2:a}, and 2→0 gives {0:c,1:a,2:b}.
		T moved = map.get(startPosition);
		int step = startPosition < endPosition ? 1 : -1;
		for (int i = startPosition; i != endPosition; i += step) {
			map.put(i, map.get(i + step));
		}
		map.put(endPosition, moved);
	}
	/**
	 * Working copy filled by copyList; exchangeCopy reads it through getCopyItem, so copyList must
	 * run first or ArrayList.get throws.
	 */
	private ArrayList<PlayTypeData> mCopyList = new ArrayList<PlayTypeData>();
	/**
	 * Same insert-then-remove order as exchange, but on the copy only and without moving the pick
	 * maps.
	 */
	public void exchangeCopy(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		Object startObject = getCopyItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPosition);
		Log.d("ON", "endPosition ==== " + endPosition);
		if (startPosition < endPosition) {
			mCopyList.add(endPosition + 1, (PlayTypeData) startObject);
			mCopyList.remove(startPosition);
		} else {
			mCopyList.add(endPosition, (PlayTypeData) startObject);
			mCopyList.remove(startPosition + 1);
		}
		isChanged = true;
	}

	public Object getCopyItem(int position) {
		return mCopyList.get(position);
	}


	@Override
	public int getCount() {
		return list.size();
	}

	public PlayTypeData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {

		return id;
	}

	/**
	 * Replaces the item at start with Obj, which must be a PlayTypeData or the cast throws.
	 */
	public void addDragItem(int start, Object Obj) {
		Log.i(TAG, "start" + start);
		list.get(start).getMode();
		list.remove(start);
		list.add(start, (PlayTypeData) Obj);

	}

	public class ViewHolder {
		CheckBox ceb;
		TextView textView,tv_number;
		CheckBox cb_play;
		ImageView imageView,selected;
	}

	/**
	 * A new position lights up and clears the old one, the same position stays lit, and an already
	 * lit other position is switched off; starting from 0, clicks on 3 then 5 leave only 5 lit.
	 */
	public void ChangeBackground(int position) {

		if (oldposition != position) {
			if (isChange.get(position)) {
				isChange.put(position, false);
			} else {
				isChange.put(position, true);
				isChange.put(oldposition, false);

			}

		} else {
			isChange.put(position, true);

		}
		oldposition = position;
	}

	/**
	 * Copies references only, so both lists share the same PlayTypeData objects.
	 */
	public void copyList(){
		mCopyList.clear();
		for (PlayTypeData playTypeData : list) {
			mCopyList.add(playTypeData);
		}
	}
	
	/**
	 * Puts the copy's order back into the shown list; the per-position maps are left as they are.
	 */
	public void pastList(){
		list.clear();
		for (PlayTypeData playTypeData : mCopyList) {
			list.add(playTypeData);
		}
	}
	private boolean isSameDragDirection = true;

	public void setIsSameDragDirection(boolean flag) {
		isSameDragDirection = flag;
	}

	private int lastFlag = -1; // -1:初始化状态|没有执行过交互 1：向下,反之
	/**
	 * Position drawn as the blank slot during a drag; -1 matches no row.
	 */
	private int invisilePosition = -1;
	private boolean isChanged = true;

	public void setLastFlag(int lastFlag) {
		this.lastFlag = lastFlag;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	private boolean ShowItem = false;
	private int dragPosition = -1;// 当前拖动的item

	public void setCurrentDragPosition(int position) {
		this.dragPosition = position;
	}

	/**
	 * Slides a view from its place to an offset of (x, y) pixels over 100 ms and holds it there;
	 * the later AccelerateInterpolator is the one in effect.
	 */
	public Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation go = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}

	/**
	 * The reverse: starts at the (x, y) offset and returns to the view's own place.
	 */
	public Animation getToSelfAnimation(int x, int y) {
		TranslateAnimation go = new TranslateAnimation(
				Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0.0f);
		go.setInterpolator(new AccelerateDecelerateInterpolator());
		go.setFillAfter(true);
		go.setDuration(100);
		go.setInterpolator(new AccelerateInterpolator());
		return go;
	}
	/**
	 * Linear search for the first row whose number equals num; returns -1 when no row matches.
	 */
	public int getCurrentPosition(int num) {

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getNum() == num) {
				return i;
			}
		}
		return -1;
	}
	private int currentPlayType=0;
	// map集合作为checkBox选中状态容器，默认为不选中
	private Map<Integer, Boolean> select = new HashMap<Integer, Boolean>();
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getSelect().put(i, false);
		}
	}
	public void setSelect(Map<Integer, Boolean> select) {
		this.select = select;
	}
	
	public Map<Integer, Boolean> getSelect() {
		return select;
	}
	/**
	 * getView reads these per position: ischeck for the hidden box, and visiblecheck and
	 * visibleselect as View visibility constants for the drag and select icons.
	 */
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> ischeck = new HashMap<Integer, Boolean>();
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Integer> visiblecheck = new HashMap<Integer, Integer>();
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Integer> visibleselect = new HashMap<Integer, Integer>();
	public boolean isHidden;
	/**
	 * Marks the given positions picked in array order and sets num past them: [4,1] gives row 4
	 * order 1, row 1 order 2 and num 3. Earlier picks are not cleared, and no modes are added
	 * here.
	 */
	public void ChangeCheckBox(int[] position) {
		for (int i = 0; i < position.length; i++) {
			select.put(position[i], true);
			choseNum.put(position[i], i + 1);
		}
		num = position.length + 1;
	}
	
	
}
