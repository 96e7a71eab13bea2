package com.zenrivio.sequentialevent;

/* package */class SequentialStub {
}
