package com.torsanix.linden.llimage
