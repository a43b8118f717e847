/*
 * Writes the chosen leaf into ChooseLeafPreference. If a count provider reports zero or less, the
 * name goes through setValueQuietly alone. Any other case, with or without a provider, runs
 * setValue, notifyChanged and callChangeListener with the stored value.
 */
package com.RaltaRen.JungleofFlowersLiveWallpaper;

final class LeafPreferenceListener implements LeafChoiceListener
{
	final ChooseLeafPreference preference;
	
	LeafPreferenceListener(ChooseLeafPreference preference)
	{
		this.preference = preference;
	}
	
	@Override
	public final void onLeafChosen(String leaf)
	{
		if (preference.countProvider != null)
		{
			if (preference.countProvider.getLeafCount() > 0)
			{
				preference.setValue(leaf);
				preference.notifyChanged();
				preference.callChangeListener(preference.value);
			}
			else
				preference.setValueQuietly(leaf);
		}
		else
		{
			preference.setValue(leaf);
			preference.notifyChanged();
			preference.callChangeListener(preference.value);
		}
			
	}
}
