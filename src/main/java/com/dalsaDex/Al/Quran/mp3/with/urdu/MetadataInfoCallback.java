/*
 * Turns stream metadata for one AudioItem into the track-info text fields of an Audio87842 and
 * then shows dialog 2. It first removes dialog 3 and the pending item, builds the title and
 * listener lines when metadata is present, blanks the fields metadata never supplies, resets the
 * scroll, sets showingTrackInfo and clears the task before showing.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

final class MetadataInfoCallback implements MetadataListener2 {
    final Audio87842 audio;
    final AudioItem item;

    MetadataInfoCallback(Audio87842 audioVar, AudioItem audioItem) {
       this.audio = audioVar;
       this.item = audioItem;
    }

   public final void onMetadata(StreamMetadata metadata) {
       audio.removeDialog(3);
       Audio87842.clearPendingTrackInfoItem(audio);
       // Null and the shared empty instance both mean no metadata; the empty check is by identity,
       // so only that exact object counts.
       if (metadata != null && metadata != StreamMetadata.empty()) {
          String lineSeparator = System.getProperty("line.separator");
          // Example: item title "A" and stream name "B" give "A", a blank line, then "B"; an empty
          // name leaves just the title.
          if (metadata.getName().length() > 0) {
             StringBuilder titleBuilder = new StringBuilder();
             String title = item.getTitle();
             audio.trackInfoTitle = titleBuilder.append(title).append(lineSeparator).append(lineSeparator).append(metadata.getName()).toString();
          } else {
             audio.trackInfoTitle = item.getTitle();
          }

          String status;
          // Any non-zero online status reads as online.
          if (metadata.getOnlineStatus() != 0) {
             status = audio.getString(R.string.metadata_status_online);
          } else {
             status = audio.getString(R.string.metadata_status_offline);
          }

          StringBuilder infoBuilder = new StringBuilder();
          String statusText = status;
          audio.trackInfoShoutcast = infoBuilder.append(statusText).append(lineSeparator).append(audio.getString(R.string.metadata_current_listeners, new Object[]{Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getTotalListeners())})).append(lineSeparator).append(audio.getString(R.string.metadata_peak_listeners, new Object[]{Integer.valueOf(metadata.getPeakListeners())})).append(lineSeparator).append(audio.getString(R.string.metadata_max_listeners, new Object[]{Integer.valueOf(metadata.getMaxListeners())})).append(lineSeparator).append(audio.getString(R.string.metadata_bitrate, new Object[]{Integer.valueOf(metadata.getBitrate())})).toString();
       } else {
          audio.trackInfoTitle = item.getTitle();
          audio.trackInfoShoutcast = "";
       }

       audio.trackInfoArtist = "";
       audio.trackInfoAlbum = "";
       audio.trackInfoYear = "";
       audio.trackInfoDescription = item.getDescription();
       Audio87842.resetTrackInfoScroll(audio);
       audio.showingTrackInfo = true;
       Audio87842.clearTrackInfoTask(audio);
       audio.showDialog(2);
    }
 }
