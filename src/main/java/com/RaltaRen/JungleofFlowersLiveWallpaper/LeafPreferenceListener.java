package com.RaltaRen.JungleofFlowersLiveWallpaper;

/**
 * A chosen leaf is stored and announced. If the count provider reports zero, it is stored only
 * through setValueQuietly, with no notifyChanged or change listener call.
 */
final class LeafPreferenceListener implements LeafChoiceListener
{
	final ChooseLeafPreference preference;
	
	LeafPreferenceListener(ChooseLeafPreference preference)
	{
		this.preference = preference;
	}
	
	@Override
	public final void onLeafChosen(String path)
	{
		if (preference.listener != null)
		{
			if (preference.listener.getLeafCount() > 0)
			{
				preference.setValue(path);
				preference.notifyChanged();
				preference.callChangeListener(preference.value);
			}
			else
				preference.setValueQuietly(path);
		}
		else
		{
			preference.setValue(path);
			preference.notifyChanged();
			preference.callChangeListener(preference.value);
		}
			
	}
}
