/*
 * Keeps the entered email and password as plain mutable fields, next to LiveData for per-field
 * errors, loading and login success. It adds a submit event but has no validation, so callers fill
 * and read every field.
 */
package app.pairing4;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.base.SingleLiveEvent;

public final class LoginViewModel extends BaseViewModel {
    public String email;
    public String password;
    public final SingleLiveEvent submitEvents = new SingleLiveEvent();

    public final MutableLiveData<Integer> emailError = new MutableLiveData<>();
    public final MutableLiveData<Integer> passwordError = new MutableLiveData<>();

    public final MutableLiveData<Integer> loading = new MutableLiveData<>();

    public final MutableLiveData<Integer> loginSuccess = new MutableLiveData<>();

}
