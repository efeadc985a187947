package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Parameters;

import java.util.ArrayList;

/** The ad-config service's answer: one entry per app. */
public class MetaValuesData {

    /**
     * Null until assigned, so check before iterating.
     */
    public ArrayList<AddData> addDatas;
}
