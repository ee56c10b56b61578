package com.torsanix.chat
