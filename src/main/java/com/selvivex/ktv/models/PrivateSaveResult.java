/*
 * Page of privately saved works, whose getters fall back to an empty list and default paging.
 */
package com.selvivex.ktv.models;

import java.util.Collections;
import java.util.List;

public class PrivateSaveResult {

    private List<UserWork> list;
    private Paging paging;

    /**
     * Returns the song of the first work only when its song id is positive. An empty or null list,
     * a null song, or an id of 0 gives null.
     */
    public Song getLastRecord() {
        if (list != null && !list.isEmpty()) {
            Song nowNoteSongInfo = list.get(0).getSong();
            if (nowNoteSongInfo != null && nowNoteSongInfo.getSongId() > 0) {
                return nowNoteSongInfo;
            }
        }
        return null;
    }

    public List<UserWork> getPrivateList() {
        return list == null ? Collections.<UserWork>emptyList() : list;
    }

    public Paging getPaging() {
        return paging == null ? Paging.createDefault(false) : paging;
    }
}
