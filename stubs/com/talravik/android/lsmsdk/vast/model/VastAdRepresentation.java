// Stand-in for the lsmsdk's internal com.talravik.android.lsmsdk.vast.model.VastAdRepresentation
// (not in the first commit): the downloaded files of one VAST ad.
package com.talravik.android.lsmsdk.vast.model;

import java.io.Serializable;

public class VastAdRepresentation implements Serializable {
    public String mediaFilePath;
    public String companionFilePath;
}
