/*
 * Listens to a radio group, where settingKind picks the setting a checked button writes. Kind 0
 * toggles the timer, 1 sound, 2 auto-sort, 3 game speed, and any other value toggles hints. Timer,
 * sound and hint settings live in static GameUtils flags. Auto-sort and speed are written to
 * preferences and committed. Each branch calls flushState after writing.
 */
package com.obmevia.cribbageclubfree;

import android.widget.RadioButton;
import android.widget.RadioGroup;

public final class SettingsCheckListener implements RadioGroup.OnCheckedChangeListener {
	public final int settingKind;

	public SettingsCheckListener(int mode) {
		settingKind = mode;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radiogroup, int selectedId) {
		RadioButton radiobutton;
		switch (settingKind) {
		// The default branch is reached for any settingKind outside 0 to 3.
		default:
			radiobutton = radiogroup.findViewById(selectedId);
			// A checked button whose id is not one of the branch's two ids changes nothing.
			if (radiobutton.isChecked()) {
				if (selectedId == R.id.show_hints) {
					GameUtils.showHints = true;
					GameUtils.flushState();
				} else if (selectedId == R.id.hide_hints) {
					GameUtils.showHints = false;
					GameUtils.flushState();
				}
			}
			return;
		case 1:
			radiobutton = radiogroup.findViewById(selectedId);
			if (radiobutton.isChecked()) {
				if (selectedId == R.id.settings_sounds_on) {
					GameUtils.soundEnabled = true;
					GameUtils.flushState();
				} else if (selectedId == R.id.settings_sounds_off) {
					GameUtils.soundEnabled = false;
					GameUtils.flushState();
				}
			}
			return;
		case 2:
			radiobutton = radiogroup.findViewById(selectedId);
			if (radiobutton.isChecked()) {
				if (selectedId == R.id.auto_sort_on) {
					GameUtils.prefsEditor.putBoolean("AUTO_SORT_CARDS", true);
					// Commit runs before flushState, so the preference is already written when
					// state is flushed.
					GameUtils.prefsEditor.commit();
					GameUtils.flushState();
				} else if (selectedId == R.id.auto_sort_off) {
					GameUtils.prefsEditor.putBoolean("AUTO_SORT_CARDS", false);
					GameUtils.prefsEditor.commit();
					GameUtils.flushState();
				}
			}
			return;
		case 3:
			radiobutton = radiogroup.findViewById(selectedId);
			if (radiobutton.isChecked()) {
				if (selectedId == R.id.game_speed_normal) {
					// The speed is stored as an index: 0 for normal, 1 for turbo.
					GameUtils.prefsEditor.putInt("GAME_SPEED_IDX", 0);
					GameUtils.prefsEditor.commit();
					GameUtils.flushState();
				} else if (selectedId == R.id.game_speed_turbo) {
					GameUtils.prefsEditor.putInt("GAME_SPEED_IDX", 1);
					GameUtils.prefsEditor.commit();
					GameUtils.flushState();
				}
			}
			return;
		case 0:
			radiobutton = radiogroup.findViewById(selectedId);
			if (radiobutton.isChecked()) {
				if (selectedId == R.id.show_timer) {
					GameUtils.showTimer = true;
					GameUtils.flushState();
				} else if (selectedId == R.id.hide_timer) {
					GameUtils.showTimer = false;
					GameUtils.flushState();
				}
			}
			break;
		}
	}
}
