package com.zenrivio.sequentialevent;

/* package */ class SequentialMarker {
}
