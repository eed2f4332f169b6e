package app.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.TradfriRequestService;
import com.selravik.tradfri.lighting.shared.model.CreateRequest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CloudStandIn;

/** The personal-data request form's rules and its request to the consent service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailConsentViewModelTest {

    private EmailConsentViewModel viewModel() {
        return new EmailConsentViewModel(new AppDataManager(RuntimeEnvironment.getApplication()), new TradfriRequestService());
    }

    @Test
    public void formNeedsAValidEmailAndOneRequestType() {
        EmailConsentViewModel viewModel = viewModel();
        viewModel.emailLiveData.setValue("not an email");
        viewModel.toggleOption(R.id.delete_data, "delete");
        assertFalse(viewModel.isFormValid());
        viewModel.emailLiveData.setValue("user@home.example");
        assertTrue(viewModel.isFormValid());
        viewModel.toggleOption(R.id.delete_data, "delete");
        assertFalse(viewModel.submitEnabledLiveData.getValue());
    }

    @Test
    public void submittedRequestReachesTheRequestQueue() throws InterruptedException {
        CloudStandIn cloud = CloudStandIn.start();
        EmailConsentViewModel viewModel = viewModel();
        boolean[] created = new boolean[1];
        viewModel.getSpinnerEvent().observeForever(value -> created[0] = true);
        CreateRequest request = new CreateRequest();
        request.setEmail("user@home.example");
        request.setRequestTypes(java.util.List.of("I want to have a copy of my personal data"));
        viewModel.submitRequest(request);
        for (int i = 0; i < 100 && !created[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(created[0]);
        Map<String, Object> queued = cloud.dataRequests.get(cloud.dataRequests.size() - 1);
        assertEquals("user@home.example", queued.get("email"));
    }
}
