/*
 * Sends an accessory id to one of three event streams, chosen by two flags and the accessory's
 * model.
 */
package app.pairing4;

import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.util4.AccessoryUtils;

import app.base.SingleLiveEvent;

public final class RoutingViewModel extends OnboardingPairingViewModel {

    /**
     * The three streams are never created here and must be assigned before postResult runs.
     */
    public SingleLiveEvent validEvents;

    public SingleLiveEvent invalidEvents;

    public boolean skipValidation;

    public boolean forwardAll;

    public SingleLiveEvent directEvents;

    @Override
    public final void postResult(String id) {
        if (forwardAll) {
            directEvents.postValue(id);
            return;
        }
        if (!skipValidation && AccessoryUtils.isModel40Accessory(dataManager.getAccessoryById(id))) {
            validEvents.postValue(id);
            return;
        }
        invalidEvents.postValue(id);
    }

    public RoutingViewModel(final GatewayController gatewayController, final GatewayRepository gatewayRepository) {
        super(gatewayController, gatewayRepository);
    }
}
