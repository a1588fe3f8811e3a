/*
 * Adapts SubtitleHelper.compareServers to Comparator, so Server lists can be sorted by that
 * ordering.
 */
package com.belvidor.akiyama.data.utils;

import com.belvidor.akiyama.data.models.content.Server;

import java.util.Comparator;

public final class SubtitleServerComparator implements Comparator<Server> {
    @Override
    public int compare(Server a, Server b) {
        return SubtitleHelper.compareServers(a, b);
    }
}
