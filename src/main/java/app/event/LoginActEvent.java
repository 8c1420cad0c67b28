/*
 * Builds the "login_act" event from an empty Bundle; three chained setters store Strings under
 * "act_name", "login_user_id" and "platform", and a repeated call replaces the earlier value.
 */
package app.event;

import android.os.Bundle;

public class LoginActEvent extends BaseEvent {
    public LoginActEvent(){
        super("login_act",new Bundle());
    }

    public LoginActEvent setActName(String act_name){
        params.putString("act_name",act_name);
        return this;
    }

    public LoginActEvent setLoginUserId(String login_user_id){
        params.putString("login_user_id",login_user_id);
        return this;
    }

    public LoginActEvent setPlatform(String platform){
        params.putString("platform",platform);
        return this;
    }
}
