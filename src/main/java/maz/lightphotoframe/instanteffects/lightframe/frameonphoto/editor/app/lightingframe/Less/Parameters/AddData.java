package maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe.Less.Parameters;

/** One app's entry of the ad-config service; the numbers come as strings. */
public class AddData {

    /**
     * Each field pairs by letter with a ChangeConstants field, e.g. b_type with B_type.
     */
    public String appUrl;
    public String app_update;
    public String app_counter;

    public String b_type;
    public String b_loader;
    public String b_admob_id;

    public String n_type;
    public String n_loader;
    public String n_admob_id;

    public String i_type;
    public String i_loader;
    public String i_admob_id;
}
