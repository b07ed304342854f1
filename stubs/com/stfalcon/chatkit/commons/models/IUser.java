// Stand-in for ChatKit (com.stfalcon.chatkit), which no registry here serves: only the members
// that the app calls. A chat participant.
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();

    String getName();
}
