package com.bradavex.authority_collection;

/**
 * The update site calls of Authority Collection: isNewVersionAvailable(String, URL) and
 * saveFromUrl(URL, File), inherited from the visualizer's class, which FS uses too.
 */
public class UpdateSiteUtils extends com.bradavex.visualizer.fs.UpdateSiteUtils
{
}
