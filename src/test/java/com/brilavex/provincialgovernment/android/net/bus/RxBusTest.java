package com.brilavex.provincialgovernment.android.net.bus;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class RxBusTest {

    @Test
    public void toObservableDeliversOnlyThePostedType() {
        TestObserver<Message> messages = RxBus.getInstance().toObservable(Message.class).test();
        RxBus.getInstance().post("not a message");
        Message message = new Message(4);
        RxBus.getInstance().post(message);
        messages.assertValuesOnly(message);
    }
}
