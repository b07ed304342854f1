package com.zalviren.carbon.model.entity.realtime;

import com.zalviren.carbon.model.entity.PollResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a poll, one per option (the id is the poll's).
 */
public class PollResultRealtime extends RealTime {

    private List<PollResult> results = new ArrayList<>();

    public List<PollResult> getResults() {
        return results;
    }
}
