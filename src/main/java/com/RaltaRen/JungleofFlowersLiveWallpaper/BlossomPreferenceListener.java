/*
 * Stores a chosen blossom name in its preference. If a count provider reports zero or less, the
 * name goes only through setValueQuietly. In every other case, including no provider, setValue,
 * notifyChanged and callChangeListener run in that order.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

final class BlossomPreferenceListener implements BlossomChoiceListener
{
	final ChooseBlossomPreference preference;
	
	BlossomPreferenceListener(ChooseBlossomPreference preference)
	{
		this.preference = preference;
	}
	
	@Override
	public final void onBlossomChosen(String blossom)
	{
		if (preference.countProvider != null)
		{
			if (preference.countProvider.getBlossomCount() > 0)
			{
				preference.setValue(blossom);
				preference.notifyChanged();
				preference.callChangeListener(preference.value);
			}
			else
				preference.setValueQuietly(blossom);
		}
		else
		{
			preference.setValue(blossom);
			preference.notifyChanged();
			preference.callChangeListener(preference.value);
		}
			
	}
}
