/*
 * EventBus payload carrying either a fetched building list or an offer-publish outcome.
 */
package com.rallevel.partner.ui.main.house;

import java.util.List;

public class BuildListEvent {

    public List<BuildData> buildList;
    public boolean success;
    public boolean isResult;
    public String message;
}
