{"addDatas":[
 {"appUrl":"com.example.other","app_update":"12","app_counter":"9","b_type":"2","b_loader":"0","b_admob_id":"other-banner","n_type":"4","n_loader":"0","n_admob_id":"other-native","i_type":"2","i_loader":"0","i_admob_id":"other-interstitial"},
 {"appUrl":"maz.lightphotoframe.instanteffects.lightframe.frameonphoto.editor.app.lightingframe","app_update":"5","app_counter":"3","b_type":"1","b_loader":"1","b_admob_id":"test-banner","n_type":"1","n_loader":"1","n_admob_id":"test-native","i_type":"1","i_loader":"1","i_admob_id":"test-interstitial"}
]}
