package com.example.s16rgbcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.example.data.GlobalData;
import com.example.data.ReadData;
import com.example.data.SendData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ControllerStandIn;

/** The effects page inside TimeControlActivity, inside the launcher. */
public class EffectsTest extends Connected {

	private AnimationActivity effects;
	private DragListView list;

	@Before
	public void open() {
		// Asking for "Animation" launches the TimeControl tab first, because the effects page
		// lives in that tab's own tab host.
		effects = (AnimationActivity) host.tab("Animation");
		list = (DragListView) effects.findViewById(R.id.animation_draglist);
	}

	@Test
	public void eachTypeShowsItsListSizedFromTheStatus() {
		// The default list shows every effect except the sounds.
		assertEquals(ControllerStandIn.EFFECT_TOTAL - ControllerStandIn.SOUND_TOTAL, list.getAdapter().getCount());
		int[][] types = { { R.id.tb_voice, ControllerStandIn.SOUND_TOTAL }, { R.id.tb_sound, ControllerStandIn.SOUND_TOTAL },
				{ R.id.tb_dynamicvoice, ControllerStandIn.DYNAMIC_TOTAL },
				{ R.id.tb_dynamicsound, ControllerStandIn.DYNAMIC_TOTAL } };
		for (int[] type : types) {
			effects.findViewById(type[0]).performClick();
			assertEquals(type[1], list.getAdapter().getCount());
		}
		// A new dynamic total, followed by message 1 to the application's animation handler,
		// resizes the shown list; idleUntil with a condition that never holds just runs the looper
		// for 100 ms.
		GlobalData.dynamicTotal = ControllerStandIn.DYNAMIC_TOTAL + 2;
		GlobalData.app.animationHandler.sendEmptyMessage(1);
		Host.idleUntil(() -> false, 100);
		assertEquals(ControllerStandIn.DYNAMIC_TOTAL + 2, list.getAdapter().getCount());
	}

	@Test
	public void tappingARowSendsItsModeAndHighlightsIt() {
		list.performItemClick(null, 2, 0);
		// Row 2 sends mode 3 + SOUND_TOTAL with auto off, and the row is then highlighted.
		until(() -> controller.playMode == 3 + ControllerStandIn.SOUND_TOTAL);
		assertEquals(0, controller.autoFlag);
		assertTrue(highlighted(2));
	}

	@Test
	public void theLoopSwitchSendsAutoForTheCheckedType() {
		effects.findViewById(R.id.tb_voice).performClick();
		ToggleButton loop = (ToggleButton) effects.findViewById(R.id.animation_togbtn_switchplaytype);
		loop.performClick();
		// With the voice type checked, the loop switch sends auto on, type 1 and mode 1; a second
		// click sends auto off.
		until(() -> controller.autoFlag == 1 && controller.playType == 1);
		assertEquals(1, controller.playMode);

		loop.performClick();
		until(() -> controller.autoFlag == 0);
	}

	@Test
	public void aLongPressOnATypeLoopsFromItsFirstMode() {
		// A long press on the sound type starts looping type 2 from mode 1.
		effects.findViewById(R.id.tb_sound).performLongClick();
		until(() -> controller.playType == 2 && controller.autoFlag == 1);
		assertEquals(1, controller.playMode);
	}

	@Test
	public void aModeChangedOnTheControllerMovesTheHighlight() {
		controller.playMode = 5 + ControllerStandIn.SOUND_TOTAL;
		new ReadData().decompose(controller.answer(new SendData().heartPacket()).get(0));
		Host.idleUntil(() -> highlighted(4), 2000);
		assertTrue(highlighted(4));
	}

	@Test
	public void withNoLinkNothingIsSent() {
		Host.disconnect();
		list.performItemClick(null, 2, 0);
		assertEquals(effects.getString(R.string.rgbcommunication), ShadowToast.getTextOfLatestToast());
		assertEquals(ControllerStandIn.SOUND_TOTAL + 1, controller.playMode);
	}

	@Test
	public void theCharacterTabShowsItsPage() {
		CharacterActivity character = (CharacterActivity) host.tab("Character");
		assertEquals(1, ((ViewGroup) character.findViewById(android.R.id.content)).getChildCount());
	}

	private boolean highlighted(int row) {
		ColorDrawable background = (ColorDrawable) list.getAdapter().getView(row, null, list).getBackground();
		// A highlighted row has this exact solid background colour; a row without a ColorDrawable
		// background fails the cast.
		return background.getColor() == Color.rgb(0x84, 0xac, 0xc7);
	}
}
