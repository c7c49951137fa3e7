/*
 * Callback contract with a three-integer data handler and an end notice.
 */
package com.sellara.see51.media;

public interface INotifyPcmToAAC {
	
	void handlePcmData(int audio, int samples, int channels);
	
	void OnMp3Over();
}
